/*
 * List of SelectedImage that is passed as the payload between the picker and its callers, with
 * @Keep keeping the class through code shrinking. Both path constructors give every entry a fresh
 * random UUID, so building twice from the same paths produces different ids. The Object overloads
 * of contains, indexOf, lastIndexOf and remove reject arguments that are not SelectedImage before
 * delegating to the typed versions.
 */
package com.fenvolia.common.browseforstuff;

import kotlin.collections.CollectionsKt;

import androidx.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.viewmodel.ModelList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

@Keep
public class SelectedImages extends ModelList<SelectedImage> {

    public SelectedImages() {
        super(null, null, 3, null);
    }

    public SelectedImages(String... paths) {
        this();
        Intrinsics.checkNotNullParameter(paths, "paths");
        Collection destination
        = new ArrayList(paths.length);

        for (String item: paths) {
            SelectedImage image = new SelectedImage(item, UUID.randomUUID().toString());

            destination.add(image);
        }
        addAll(destination);
    }
    public SelectedImages(Collection<String> paths) {
        this();
        Intrinsics.checkNotNullParameter(paths, "paths");
        Collection destination
        = new ArrayList(CollectionsKt.collectionSizeOrDefault(paths, 10));

        for (String item: paths) {
            SelectedImage image = new SelectedImage(item, UUID.randomUUID().toString());
            destination.add(image);
        }
        addAll(destination);
    }

    @Override
    public final boolean contains(Object o) {
        // Any other type returns false without reaching ModelList's lookup.
        if (!(o instanceof SelectedImage))
            return false;

        return contains((SelectedImage) o);
    }


    public boolean contains(SelectedImage selectedImage) {
        return super.contains((Object)selectedImage);
    }

    @Override
    public final int indexOf(Object o) {
        // -1 marks an absent element, as the List contract requires, and is also the answer for
        // wrong types.
        if (!(o instanceof SelectedImage))
            return -1;

        return indexOf((SelectedImage) o);
    }


    public int indexOf(SelectedImage selectedImage) {
        return super.indexOf(selectedImage);
    }


    public int lastIndexOf(SelectedImage selectedImage) {
        return super.lastIndexOf(selectedImage);
    }

    @Override
    public final int lastIndexOf(Object o) {
        if (!(o instanceof SelectedImage))
            return -1;

        return lastIndexOf((SelectedImage) o);
    }

    /**
     * ModelList.remove(int) routes through here.
     */
    @Override
    public SelectedImage removeAt(int index) {
        return (SelectedImage) super.removeAt(index);
    }


    public boolean remove(SelectedImage selectedImage) {
        return super.remove((Object)selectedImage);
    }

    @Override
    public final boolean remove(Object o) {
        // Any other type returns false, and the list is left untouched.
        if (!(o instanceof SelectedImage))
            return false;

        return remove((SelectedImage) o);
    }
}
