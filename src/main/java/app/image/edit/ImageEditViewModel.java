/*
 * View model state holding an image to edit and a set of images to finish, each in its own
 * OneShotDelegate. Every getter and setter passes this object and the matching propertyDelegates
 * entry to its delegate. Index 0 always goes with imageToEditState and index 1 with
 * imagesToFinishState.
 */
package app.image.edit;

import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.browseforstuff.SelectedImages;
import com.fenvolia.common.viewmodel.ListViewState;
import com.fenvolia.common.viewmodel.OneShotDelegate;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class ImageEditViewModel extends ListViewState {
    /**
     * Kotlin property references built through Reflection, passed to the delegates as the property
     * argument. Their order must match the indexes 0 and 1 used below.
     */
    static final KProperty[] propertyDelegates = {Reflection.mutableProperty1(new MutablePropertyReference1Impl(ImageEditViewModel.class, "imageToEdit", "getImageToEdit()Lcom/fenvolia/common/browseforstuff/SelectedImage;", 0)), Reflection.mutableProperty1(new MutablePropertyReference1Impl(ImageEditViewModel.class, "imagesToFinish", "getImagesToFinish()Lcom/fenvolia/common/browseforstuff/SelectedImages;", 0))};
    private final OneShotDelegate imageToEditState = new OneShotDelegate();
    private final OneShotDelegate imagesToFinishState = new OneShotDelegate();

    /**
     * Casts the delegate's value to SelectedImage; how the stored value behaves after a read is up
     * to OneShotDelegate.
     */
    public final SelectedImage getImageToEdit2() {
        return (SelectedImage) this.imageToEditState.getValue(this, propertyDelegates[0]);
    }

    public final SelectedImages getImagesToFinish2() {
        return (SelectedImages) this.imagesToFinishState.getValue(this, propertyDelegates[1]);
    }

    public final void setImageToEdit(SelectedImage selectedImage) {
                this.imageToEditState.setValue(this, propertyDelegates[0], selectedImage);
    }

    public final void setImagesToFinish(SelectedImages selectedImages) {
                this.imagesToFinishState.setValue(this, propertyDelegates[1], selectedImages);
    }
}
