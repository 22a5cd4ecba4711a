package app.image.edit;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvolia.common.BindingIds;
import com.fenvolia.common.ImageLoadingKt;
import com.fenvolia.common.browseforstuff.ModelSelectImages;
import com.fenvolia.common.browseforstuff.SelectedImage;
import com.fenvolia.common.browseforstuff.SelectedImages;
import com.fenvolia.common.databinding.ControlSelectedImageBinding;
import com.fenvolia.common.viewmodel.ModelListActivity;
import com.fenvolia.common.viewmodel.ViewModelAdapter;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * The image picker's grid: a preview of each image with its path below.
 */
public final class SelectImagesAdapter extends ViewModelAdapter {
    public SelectImagesAdapter(ModelListActivity activity, ModelSelectImages model, SelectedImages items, RecyclerView recyclerView, Function1 actionOnClick) {
        super(activity, model, items, recyclerView, actionOnClick);
    }

    @Override
    public int getItemLayout() {
        return BindingIds.control_selected_image;
    }

    @Override
    protected void bindItem(ViewDataBinding binding, Object item) {
        Intrinsics.checkNotNullParameter(binding, "binding");
        ControlSelectedImageBinding imageBinding = (ControlSelectedImageBinding) binding;
        SelectedImage image = (SelectedImage) item;
        imageBinding.textViewPath.setText(image.getPath());
        ImageLoadingKt.loadImage(imageBinding.imageViewPreview, image.getPath());
    }
}
