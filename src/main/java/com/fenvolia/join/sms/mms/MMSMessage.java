package com.fenvolia.join.sms.mms;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.telephony.SmsManager;

import com.fenvolia.common.Util;
import com.fenvolia.common.tasker.ActionFireResult;
import com.fenvolia.common.web.ContentProviderImageManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

import sms.SmsSender;

/**
 * An MMS (subject, text and an optional image) to one or more recipients. It is encoded as an
 * m-send-req PDU (OMA MMS encapsulation 1.2), written to the app's cache and handed to
 * SmsManager.sendMultimediaMessage through the app's content provider; the system fills in the
 * sender and sends it.
 */
public class MMSMessage extends SmsSender {
    private final MMSMessageArgs args;

    public MMSMessage(MMSMessageArgs args) {
        this.args = args;
    }

    public MMSMessageArgs getArgs() {
        return args;
    }

    @Override
    protected ActionFireResult isOkToSend() {
        if (Util.isEmpty(args.getRecipients()))
            return new ActionFireResult("MMS needs at least one recipient");
        if (Util.isEmpty(args.getText()) && Util.isEmpty(args.getSubject()) && Util.isEmpty(args.getImagePath()))
            return new ActionFireResult("MMS needs a text, a subject or an image");
        return new ActionFireResult();
    }

    @Override
    protected ActionFireResult sendSpecific(Context context, SmsManager smsManager, PendingIntent sentPI) {
        try {
            byte[] pdu = encodeSendRequest();
            Uri contentUri = ContentProviderImageManager.GetContentUri(context, "mms-" + UUID.randomUUID() + ".pdu", pdu);
            smsManager.sendMultimediaMessage(context, contentUri, null, null, sentPI);
            // The outcome comes from the SENT broadcast.
            return new ActionFireResult();
        } catch (Throwable e) {
            return new ActionFireResult(e);
        }
    }

    /**
     * Recipients are separated by commas or semicolons.
     */
    private String[] getRecipientList() {
        return args.getRecipients().split("[,;]");
    }

    byte[] encodeSendRequest() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // X-Mms-Message-Type: m-send-req
        out.write(0x8C);
        out.write(0x80);
        // X-Mms-Transaction-Id
        out.write(0x98);
        writeTextString(out, UUID.randomUUID().toString().replace("-", ""));
        // X-Mms-MMS-Version: 1.2
        out.write(0x8D);
        out.write(0x92);
        // From: insert-address-token, the system puts in the own number
        out.write(0x89);
        out.write(0x01);
        out.write(0x81);
        for (String recipient : getRecipientList()) {
            String number = recipient.trim();
            if (number.isEmpty()) continue;
            // To
            out.write(0x97);
            writeTextString(out, number + "/TYPE=PLMN");
        }
        String subject = args.getSubject();
        if (Util.isNotEmpty(subject)) {
            // Subject, as an encoded string in UTF-8
            out.write(0x96);
            writeEncodedStringUtf8(out, subject);
        }
        // Content-Type: application/vnd.wap.multipart.mixed
        out.write(0x84);
        out.write(0xA3);

        ByteArrayOutputStream body = new ByteArrayOutputStream();
        int parts = 0;
        String text = args.getText();
        if (Util.isNotEmpty(text)) {
            // text/plain; charset=utf-8
            byte[] headers = new byte[]{0x03, (byte) 0x83, (byte) 0x81, (byte) 0xEA};
            writePart(body, headers, text.getBytes(StandardCharsets.UTF_8));
            parts++;
        }
        String imagePath = args.getImagePath();
        if (Util.isNotEmpty(imagePath)) {
            File imageFile = new File(imagePath.startsWith("file://") ? imagePath.substring("file://".length()) : imagePath);
            ByteArrayOutputStream headers = new ByteArrayOutputStream();
            writeTextString(headers, getImageMimeType(imageFile.getName()));
            // Content-Location
            headers.write(0x8E);
            writeTextString(headers, imageFile.getName());
            writePart(body, headers.toByteArray(), readFile(imageFile));
            parts++;
        }
        writeUintvar(out, parts);
        body.writeTo(out);
        return out.toByteArray();
    }

    private static String getImageMimeType(String fileName) {
        String lower = fileName.toLowerCase(Locale.US);
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".bmp")) return "image/bmp";
        return "image/jpeg";
    }

    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1)
                out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    private static void writePart(ByteArrayOutputStream out, byte[] headers, byte[] data) throws IOException {
        writeUintvar(out, headers.length);
        writeUintvar(out, data.length);
        out.write(headers);
        out.write(data);
    }

    /**
     * WAP Text-string: the bytes, a quote byte first when the first one is 0x80 or more, and a
     * terminating 0.
     */
    private static void writeTextString(ByteArrayOutputStream out, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 0 && (bytes[0] & 0xFF) >= 0x80)
            out.write(0x7F);
        out.write(bytes);
        out.write(0x00);
    }

    /**
     * Encoded-string-value: Value-length, charset utf-8 (MIBenum 106), Text-string.
     */
    private static void writeEncodedStringUtf8(ByteArrayOutputStream out, String text) throws IOException {
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        value.write(0xEA);
        writeTextString(value, text);
        writeValueLength(out, value.size());
        value.writeTo(out);
    }

    private static void writeValueLength(ByteArrayOutputStream out, int length) {
        if (length < 31) {
            out.write(length);
        } else {
            out.write(31);
            writeUintvar(out, length);
        }
    }

    /**
     * Unsigned integer in 7-bit groups, most significant first, the high bit set on all but the
     * last.
     */
    private static void writeUintvar(ByteArrayOutputStream out, int value) {
        int shift = 28;
        boolean started = false;
        while (shift > 0) {
            int group = (value >>> shift) & 0x7F;
            if (group != 0 || started) {
                out.write(group | 0x80);
                started = true;
            }
            shift -= 7;
        }
        out.write(value & 0x7F);
    }

    public static class MMSMessageArgs {
        private String recipients;
        private String subject;
        private String text;
        private String imagePath;

        public MMSMessageArgs(String recipients, String subject, String text, String imagePath) {
            this.recipients = recipients;
            this.subject = subject;
            this.text = text;
            this.imagePath = imagePath;
        }

        public String getRecipients() {
            return recipients;
        }

        public String getSubject() {
            return subject;
        }

        public String getText() {
            return text;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
