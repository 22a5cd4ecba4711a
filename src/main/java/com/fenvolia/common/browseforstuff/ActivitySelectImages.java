package com.fenvolia.common.browseforstuff;

import app.image.edit.ImageEditViewModel;
import app.image.edit.SelectImagesAdapter;

import P3.r_2;

import Q3.m_2;

import a4.l_2;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.E_2;
import androidx.recyclerview.widget.RecyclerView;

import collectionsutil.g_2;
import collectionsutil.k_2;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.DimenIds;
import com.fenvolia.common.LayoutIds2;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.viewmodel.ModelList;
import com.fenvolia.common.viewmodel.ModelListActivity;
import com.fenvolia.common.viewmodel.ViewModelAdapter;
import com.fenvolia.common.viewmodel.ViewModelState;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.rx.RxExtensionsKt;

import databinding.ViewBindingTreeBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import r3.p_2;

/**
 * Lists the images of a field. Done hands the current list back to the caller as the activity
 * result.
 */
public class ActivitySelectImages extends ModelListActivity {
    public static final Companion companion = new Companion(null);
    /**
     * layoutResId holds the recycler view id and is returned by getRecyclerViewId; titleResId
     * holds the layout returned by getLayoutId.
     */
    private final int layoutResId = ViewIds.recyclerView;
    private final Class modelClass = ModelSelectImages.class;
    private final int titleResId = LayoutIds2.activitySelectImages;

    public ActivitySelectImages() {
        super(false, 1, null);
    }

    @Override
    protected Class getViewModelClass() {
        return modelClass;
    }

    @Override
    protected int getLayoutId() {
        return titleResId;
    }

    @Override
    public int getRecyclerViewId() {
        return layoutResId;
    }

    @Override
    public void onStateReceived(ViewModelState state) {
        applyState((ImageEditViewModel) state);
    }

    @Override
    protected void onFirstStateReceived() {}

    protected void bindModel(ModelSelectImages model) {
        k_2.f(model, "model");
        super.observeModel(model);
        AndroidUtils.model(model, modelToApply -> r_2.a);
    }

    /**
     * Number of columns that fit the screen width, truncated: 1080 px / 300 px → 3. Returns 0 when
     * one item is wider than the screen.
     */
    public final int calculateSpanCount(float itemWidth) {
        return (int) (getActivity().getResources().getDisplayMetrics().widthPixels / itemWidth);
    }

    protected SelectImagesAdapter createImagesAdapter(ModelListActivity activity, SelectedImages items,
                                                     RecyclerView recyclerView,
                                                     l_2 actionOnClick) {
        k_2.f(activity, "activity");
        k_2.f(items, "items");
        k_2.f(recyclerView, "recyclerView");
        k_2.f(actionOnClick, "actionOnClick");
        return new SelectImagesAdapter(activity, (ModelSelectImages) getViewModel(), items, recyclerView, actionOnClick);
    }

    /**
     * An image marked for edit opens the file browser, and the first picked path replaces that
     * image's path. An empty pick leaves it unchanged.
     */
    protected void applyState(ImageEditViewModel state) {
        k_2.f(state, "state");
        SelectedImage imageToEdit = state.getImageToEdit2();
        if (imageToEdit != null) {
            RxExtensionsKt.subscribeWithConsumer(createModelFlow(false), selected -> {
                SelectedImages selectedImages = (SelectedImages) selected;
                if (selectedImages.size() > 0) {
                    ((ModelSelectImages) getViewModel()).updateImagePath(imageToEdit, selectedImages.get(0).getPath());
                }
                return r_2.a;
            });
        }
        SelectedImages imagesToFinish = state.getImagesToFinish2();
        // Non-null imagesToFinish ends the activity with those images as the result.
        if (imagesToFinish != null) {
            Util.setResultAndFinish(getActivity(), imagesToFinish);
        }
    }

    @Override
    public p_2 createModelFlow(boolean forceReload) {
        // Every emitted path list is normalized with fixFilePathNonNull and wrapped as
        // SelectedImages, keeping order.
        p_2 flow = BrowseForFiles.FileChooser.browseFiles(BrowseForFiles.chooser, getActivity(), null, forceReload, 2, null);
        l_2 mapper = paths -> {
            List pathList = (List) paths;
            Collection<String> fixedPaths = new ArrayList<>(m_2.s(pathList, 10));
            Iterator iterator = pathList.iterator();
            while (iterator.hasNext()) {
                fixedPaths.add(UriUtil.fixFilePathNonNull((String) iterator.next()));
            }
            return new SelectedImages(fixedPaths);
        };
        p_2 mapped = flow.p(item -> (SelectedImages) mapper.invoke(item));
        k_2.e(mapped, "map(...)");
        return mapped;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Done does not finish directly: reloadImages sets imagesToFinish, and applyState then
        // returns them.
        super.onCreate(savedInstanceState);
        ((ViewBindingTreeBase) getBinding()).buttonDone.setOnClickListener(view -> ((ModelSelectImages) getViewModel()).reloadImages());
        p_2 instructionsDialog = DialogRx.instructions(new DialogRx.ButtonDialogConfig(this, "instructionsmulitpleimages", "Here you can manage multiple images for the field.\n\nTouch any existing image to edit or delete it."));
        k_2.e(instructionsDialog, "instructions(...)");
        // The button pressed is ignored; the dialog only shows instructions.
        RxExtensionsKt.subscribeWithConsumer(instructionsDialog, button -> r_2.a);
    }

    @Override
    public int getSpanCount() {
        // Item width scales with zoom: a 100 px dimension at zoom 1.5 gives 150 px per item.
        return calculateSpanCount(getResources().getDimension(DimenIds.dimenId) * ((ImageEditViewModel)((ModelSelectImages)
                getViewModel()).getState()).getZoom());
    }

    @Override
    public void observeModel(E_2 model) {
        bindModel((ModelSelectImages) model);
    }

    @Override
    public ViewModelAdapter createAdapter(ModelListActivity modelListActivity,
                                                      ModelList list,
                                                      RecyclerView recyclerView,
                                                      l_2 onClick) {
        return createImagesAdapter(modelListActivity, (SelectedImages)list, recyclerView,
                onClick);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(g_2 marker) {
            this();
        }

        /**
         * A null result intent yields null.
         */
        private static SelectedImages extractFromIntent(Intent it) {
            if(it!=null)
                return (SelectedImages) Util.getPayload(it, SelectedImages.class);
            return null;
        }

        public final SelectedImages fromCollection(Collection<String> existingPaths) {
            k_2.f(existingPaths, "existingPaths");
            String[] pathArray = existingPaths.toArray(new String[0]);
            return fromPaths(Arrays.copyOf(pathArray, pathArray.length));
        }

        /**
         * Blocks the calling thread until the started activity returns. The result is null when no
         * result intent arrives.
         */
        public final SelectedImages fromPaths(String... existingPaths) {
            k_2.f(existingPaths, "existingPaths");
            SelectedImages images = new SelectedImages();
            Collection destination
            = new ArrayList(existingPaths.length);

            for (String item: existingPaths) {
                destination.add(new SelectedImage(item, null, 2, null));
            }
            images.addAll(destination);

            Intent intent = AndroidUtils.toPayloadIntent(images, ActivitySelectImages.class);
            k_2.e(intent, "toPayloadIntent(...)");
            return (SelectedImages)RxExtensionsKt.blockingGet(AndroidUtils.startForResult(intent, 0, result -> extractFromIntent((Intent) result), 1, null));
        }
    }
}
