/*
 * Screen showing a grid of images for one field, where the user adds, edits and finally returns
 * them. The view model pushes ImageEditViewModel states. applyState answers an image marked for
 * editing by opening the file chooser and writing the first chosen path back, and answers a finish
 * list by returning it as the activity result. createModelFlow turns chooser results into
 * SelectedImages, and the Companion starts the screen with existing paths, then blocks until the
 * result arrives.
 */
package com.fenvolia.common.browseforstuff;

import app.image.edit.ImageEditViewModel;
import app.image.edit.SelectImagesAdapter;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function1;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModel;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.DimenIds;
import com.fenvolia.common.LayoutIds2;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.Util;
import com.fenvolia.common.ViewIds;
import com.fenvolia.common.activity.BrowseForFiles;
import com.fenvolia.common.databinding.ActivitySelectImagesBinding;
import com.fenvolia.common.viewmodel.ModelList;
import com.fenvolia.common.viewmodel.ModelListActivity;
import com.fenvolia.common.viewmodel.ViewModelAdapter;
import com.fenvolia.common.viewmodel.ViewState;
import com.fenvolia.reactive.rx.util.DialogRx;

import app.rx.RxExtensionsKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import io.reactivex.Single;

public class ActivitySelectImages extends ModelListActivity {
    public static final Companion companion = new Companion(null);
    /**
     * layoutResId holds the recycler view id and is returned by getRecyclerViewIdAbstract; titleResId
     * holds the layout returned by getLayoutId.
     */
    private final int layoutResId = ViewIds.recyclerView;
    private final Class modelClass = ModelSelectImages.class;
    private final int titleResId = LayoutIds2.activitySelectImages;

    public ActivitySelectImages() {
        super(true);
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
    public int getRecyclerViewIdAbstract() {
        return layoutResId;
    }

    @Override
    public void onStateReceived(ViewState state) {
        applyState((ImageEditViewModel) state);
    }

    @Override
    protected void onFirstStateReceived() {}

    protected void bindModel(ModelSelectImages model) {
        Intrinsics.checkNotNullParameter(model, "model");
        super.observeModel(model);
        // The callback passed here ignores its model and only returns Unit.
        AndroidUtils.model(model, modelToApply -> Unit.INSTANCE);
    }

    /**
     * Columns equal the screen width in pixels divided by the item width, truncated: 1080 px / 300
     * px gives 3, and an item wider than the screen gives 0.
     */
    public final int calculateSpanCount(float itemWidth) {
        return (int) (getSelfRef().getResources().getDisplayMetrics().widthPixels / itemWidth);
    }

    protected SelectImagesAdapter createImagesAdapter(ModelListActivity activity, SelectedImages items,
                                                     RecyclerView recyclerView,
                                                     Function1 actionOnClick) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(items, "items");
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        Intrinsics.checkNotNullParameter(actionOnClick, "actionOnClick");
        // The adapter gets this activity's own view model rather than one supplied by the caller.
        return new SelectImagesAdapter(activity, (ModelSelectImages) getViewModel(), items, recyclerView, actionOnClick);
    }

    protected void applyState(ImageEditViewModel state) {
        Intrinsics.checkNotNullParameter(state, "state");
        SelectedImage imageToEdit = state.getImageToEdit2();
        if (imageToEdit != null) {
            // Editing reuses the chooser without a forced reload. Only the first selected path
            // replaces the image's path, and an empty selection leaves it unchanged.
            RxExtensionsKt.subscribeWithConsumer(createModelFlow(false), selected -> {
                SelectedImages selectedImages = (SelectedImages) selected;
                if (selectedImages.size() > 0) {
                    ((ModelSelectImages) getViewModel()).updateImagePath(imageToEdit, selectedImages.get(0).getPath());
                }
                return Unit.INSTANCE;
            });
        }
        SelectedImages imagesToFinish = state.getImagesToFinish2();
        if (imagesToFinish != null) {
            // The payload set here is what Companion.extractFromIntent reads back for the waiting
            // caller.
            Util.setResultAndFinish(getSelfRef(), imagesToFinish);
        }
    }

    @Override
    public Single createModelFlow(boolean forceReload) {
        Single flow = BrowseForFiles.chooser.browseAsync(getSelfRef(), "image/*", forceReload);
        Function1 mapper = paths -> {
            List pathList = (List) paths;
            // Each chosen path goes through fixFilePathNonNull before wrapping, and the
            // SelectedImages constructor then gives each path a fresh random UUID.
            Collection<String> fixedPaths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pathList, 10));
            Iterator iterator = pathList.iterator();
            while (iterator.hasNext()) {
                fixedPaths.add(UriUtil.fixFilePathNonNull((String) iterator.next()));
            }
            return new SelectedImages(fixedPaths);
        };
        Single mapped = flow.map(item -> (SelectedImages) mapper.invoke(item));
        Intrinsics.checkNotNullExpressionValue(mapped, "map(...)");
        return mapped;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ActivitySelectImagesBinding) getDataBinding()).buttonDone.setOnClickListener(view -> ((ModelSelectImages) getViewModel()).reloadImages());
        Single instructionsDialog = DialogRx.showButtonDialog(new DialogRx.ButtonDialogConfig(this, "instructionsmulitpleimages", "Here you can manage multiple images for the field.\n\nTouch any existing image to edit or delete it."));
        Intrinsics.checkNotNullExpressionValue(instructionsDialog, "instructions(...)");
        // The pressed button is ignored; subscribing is what makes the dialog show.
        RxExtensionsKt.subscribeWithConsumer(instructionsDialog, button -> Unit.INSTANCE);
    }

    @Override
    public int getSpanCount() {
        // Item width is the dimension resource scaled by the current zoom: 120 px at scale 1.5
        // gives 180 px, so a 1080 px screen gets 6 columns.
        return calculateSpanCount(getResources().getDimension(DimenIds.dimenId) * ((ImageEditViewModel)((ModelSelectImages)
                getViewModel()).getState()).getCurrentScale());
    }

    @Override
    public void observeModel(ViewModel model) {
        // bindModel calls super.observeModel rather than this override, which would otherwise
        // recurse back here.
        bindModel((ModelSelectImages) model);
    }

    @Override
    public ViewModelAdapter createAdapter(ModelListActivity modelListActivity,
                                                      ModelList list,
                                                      RecyclerView recyclerView,
                                                      Function1 onClick) {
        return createImagesAdapter(modelListActivity, (SelectedImages)list, recyclerView,
                onClick);
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private static SelectedImages extractFromIntent(Intent it) {
            if(it!=null)
                return (SelectedImages) Util.getPayload(it, SelectedImages.class);
            return null;
        }

        public final SelectedImages fromCollection(Collection<String> existingPaths) {
            Intrinsics.checkNotNullParameter(existingPaths, "existingPaths");
            String[] pathArray = existingPaths.toArray(new String[0]);
            return fromPaths(Arrays.copyOf(pathArray, pathArray.length));
        }

        public final SelectedImages fromPaths(String... existingPaths) {
            Intrinsics.checkNotNullParameter(existingPaths, "existingPaths");
            SelectedImages images = new SelectedImages();
            Collection destination
            = new ArrayList(existingPaths.length);

            for (String item: existingPaths) {
                // Every path gets a new random UUID, so the same path passed twice yields two
                // distinct entries.
                destination.add(new SelectedImage(item, UUID.randomUUID().toString()));
            }
            images.addAll(destination);

            Intent intent = AndroidUtils.createIntentFor(images, ActivitySelectImages.class);
            Intrinsics.checkNotNullExpressionValue(intent, "createIntentFor(...)");
            // Blocks the calling thread until the started activity returns. The request code is a
            // random value from 0 to 254, and a null result intent yields null.
            return (SelectedImages)RxExtensionsKt.getBlockingGet(AndroidUtils.startActivityForResultRx(intent, new java.util.Random().nextInt(255), result -> extractFromIntent((Intent) result)));
        }
    }
}
