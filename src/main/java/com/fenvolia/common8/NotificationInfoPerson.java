/*
 * Describes a conversation participant and turns message text into
 * Notification.MessagingStyle.Message objects. On API 28 and later the message carries an
 * android.app.Person built lazily, once, from the name, bot and importance flags, uri and image.
 * On 24 to 27 it carries only the display name, and below 24 no message is produced. The Person is
 * cached on first use, so later changes to useHtml do not change its name. The shorter
 * constructors pass a bitmask telling the mask constructor which arguments to default.
 */
package com.fenvolia.common8;

import android.app.Notification;
import android.app.Person;

import androidx.annotation.Keep;

import com.fenvolia.common.web.ImageManagerKt;

@Keep
public final class NotificationInfoPerson {
    /**
     * Marked transient so the cached Person is left out when the object is serialized.
     */
    private final transient kotlin.Lazy personLazy;

    public NotificationInfoPerson(boolean z, String name, String image, boolean z2, boolean z3, String uri) {
        this.useHtml = z;
        this.name = name;
        this.image = image;
        this.isBot = z2;
        this.isImportant = z3;
        this.uri = uri;
        this.personLazy = kotlin.LazyKt.lazy(() -> {
            // The name doubles as the Person key, and the icon is loaded from the image source
            // with the maximum text length passed for both size arguments.
            return PersonBuilderFactory.createPersonBuilder()
                    .setName(NotificationTextUtils.toDisplayText(this.name, this.useHtml))
                    .setKey(this.name)
                    .setBot(this.isBot)
                    .setImportant(this.isImportant)
                    .setUri(this.uri)
                    .setIcon(ImageManagerKt.toIcon(this.image,
                            Integer.valueOf(NotificationTextUtils.getMaxTextLength()),
                            Integer.valueOf(NotificationTextUtils.getMaxTextLength())))
                    .build();
        });
    }

    // Each set bit in the mask makes the matching argument take its default value.
    public NotificationInfoPerson(boolean z, String str, String str2, boolean z2, boolean z3, String str3, int i, kotlin.jvm.internal.DefaultConstructorMarker constructorMarker) {
        // For example, mask 56 (8+16+32) keeps useHtml, name and image and defaults the bot and
        // important flags to false and the uri to null.
        this((i & 1) != 0 ? false : z, (i & 2) != 0 ? "" : str, (i & 4) != 0 ? null : str2, (i & 8) != 0 ? false : z2, (i & 16) != 0 ? false : z3, (i & 32) != 0 ? null : str3);
    }

    private final Person getPerson() {
        return (Person) this.personLazy.getValue();
    }

    public final String getImage() {
        return this.image;
    }

    private boolean useHtml;
    private final String name;
    private final String image;
    private final boolean isBot;
    private final boolean isImportant;
    private final String uri;

    public final Notification.MessagingStyle.Message getMessage(String message, long time) {
        Notification.MessagingStyle.Message message2;
        if (AndroidVersion.isBefore(24)) {
            return null;
        }
        CharSequence displayText2 = NotificationTextUtils.toDisplayText(message, this.useHtml);
        // A null display text becomes empty, so the Message constructors always receive non-null
        // text.
        if (displayText2 == null) {
            displayText2 = "";
        }
        if (AndroidVersion.isAtLeast(28)) {
            NoOpHelper2.doNothing();
            message2 = MessagingMessageFactory.createMessage(displayText2, time, getPerson());
        } else {
            message2 = new Notification.MessagingStyle.Message(displayText2, time, NotificationTextUtils.toDisplayText(this.name, this.useHtml));
        }
        return message2;
    }

    public final boolean isBot() {
        return this.isBot;
    }

    public final boolean isImportant() {
        return this.isImportant;
    }

    public NotificationInfoPerson(boolean z) {
        // Mask 62 defaults every argument except useHtml, so the name is empty.
        this(z, null, null, false, false, null, 62, null);
    }

    public NotificationInfoPerson(boolean z, String str) {
        this(z, str, null, false, false, null, 60, null);
    }

    public NotificationInfoPerson(boolean z, String str, String str2) {
        this(z, str, str2, false, false, null, 56, null);
    }

    public NotificationInfoPerson(boolean z, String str, String str2, boolean z2) {
        this(z, str, str2, z2, false, null, 48, null);
    }

    public NotificationInfoPerson(boolean z, String str, String str2, boolean z2, boolean z3) {
        this(z, str, str2, z2, z3, null, 32, null);
    }

    public NotificationInfoPerson() {
        // Mask 63 defaults every argument, giving useHtml false, an empty name and no image or
        // uri.
        this(false, null, null, false, false, null, 63, null);
    }

    public final String getName() {
        return this.name;
    }

    public final String getUri() {
        return this.uri;
    }

    public final boolean getUseHtml() {
        return this.useHtml;
    }

    public final void setUseHtml(boolean z) {
        this.useHtml = z;
    }
}
