/*
 * View model behind the image picker; it keeps the list in RepositorySelectImages and signals the
 * activity through ImageEditViewModel state. handleIntent seeds the repository from the intent
 * payload with normalised paths and asks for a refresh when the list is empty. The edit menu
 * option marks an image in state, updateImagePath stores its replacement path, and reloadImages
 * strips file prefixes and sets imagesToFinish.
 */
package com.fenvolia.common.browseforstuff;

import app.image.edit.ImageEditViewModel;

import kotlin.Unit;

import android.app.Application;
import android.content.Intent;

import kotlin.jvm.internal.Intrinsics;

import com.fenvolia.common.IconResources;
import com.fenvolia.common.LogLevels;
import com.fenvolia.common.UriUtil;
import com.fenvolia.common.Util;
import com.fenvolia.common.viewmodel.BaseViewModelImplAdapterMemory;
import com.fenvolia.common.viewmodel.MenuOption;
import com.fenvolia.common.viewmodel.MenuOptions;
import com.fenvolia.common.viewmodel.RepositoryBaseList;

public final class ModelSelectImages
        extends BaseViewModelImplAdapterMemory<
            RepositorySelectImages,
            SelectedImages, SelectedImage,
            ImageEditViewModel
        > {

    public ModelSelectImages(Application app) {
        super(app);
    }

    // Hands the current images, without file prefixes, to the state so the activity can return them
    public final void reloadImages() {
        subscribeObserver(((RepositoryBaseList) getRepository()).getItems(false), loaded -> {
            SelectedImages images = (SelectedImages) loaded;
            announceState(state -> {
                // Paths are rewritten in place on the loaded items before those items reach the
                // state, so the repository's own objects change too.
                for (SelectedImage image : images) {
                    image.setPath(UriUtil.removeFilePrefixNotNull(image.getPath()));
                }
                ((ImageEditViewModel) state).setImagesToFinish(images);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
    }

    @Override
    public String getItemName(SelectedImage item) {
        Intrinsics.checkNotNullParameter(item, "item");
        return item.getName();
    }

    @Override
    protected RepositorySelectImages createRepository() {
        return new RepositorySelectImages();
    }
    @Override
    protected ImageEditViewModel createState() {
        return new ImageEditViewModel();
    }

    public final SelectedImage updateImagePath(SelectedImage item, String newPath) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(newPath, "newPath");
        item.setPath(newPath);
        ((RepositoryBaseList) getRepository()).updateItem(item, false);
        return item;
    }

    @Override
    public void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.handleIntent(intent);
        // Without a payload the repository keeps its current contents, and only the empty-list
        // check below applies.
        SelectedImages existingImages = (SelectedImages) Util.getPayload(intent, SelectedImages.class);
        if(existingImages!=null){
            for(SelectedImage existingImage: existingImages){
                // Paths are normalised before they enter the repository, matching the form that
                // createModelFlow produces for newly chosen images.
                existingImage.setPath(UriUtil.fixFilePathNonNull(existingImage.getPath()));
            }
            ((RepositoryBaseList) getRepository()).replaceAll(existingImages, false);
        }
        subscribeObserver(((RepositoryBaseList) getRepository()).getItems(false), loaded -> {
            SelectedImages images = (SelectedImages) loaded;
            // An empty list, including the case where no payload arrived, leads to onEmptyList.
            if (images.size() == 0) {
                onEmptyList();
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * With no images yet the picker starts by adding some.
     */
    private void onEmptyList() {
        requestRefresh();
    }

    @Override
    public void configure(MenuOptions options) {
        Intrinsics.checkNotNullParameter(options, "options");
        super.configure(options);
        // The option is offered for every item, since its predicate always returns true. It only
        // marks the image in state; the activity runs the chooser itself.
        MenuOption option = new MenuOption(
                Integer.valueOf(IconResources.edit),
                LogLevels.edit,
                selected -> {
                    SelectedImage image = (SelectedImage) selected;
                    announceState(state -> {
                        ((ImageEditViewModel) state).setImageToEdit(image);
                        return Unit.INSTANCE;
                    });
                    return Unit.INSTANCE;
                },
                selected -> true
        );
        options.add(option);
    }

    @Override
    protected void onZoomChanged(float zoomValue) {
        super.onZoomChanged(zoomValue);

        ((RepositorySelectImages) getRepository()).refresh(false);

    }
}
