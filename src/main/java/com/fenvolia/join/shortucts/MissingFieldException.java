/*
 * Builds a view-model error whose message joins the missing field names with ", ", so [Action,
 * Name] becomes "Action, Name must be set".
 */
package com.fenvolia.join.shortucts;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.viewmodel.ViewModelStateError;

import java.util.ArrayList;

public final class MissingFieldException extends ViewModelStateError {

    public MissingFieldException(ArrayList missingField) {

        super(AndroidUtils.joinWithTransform(missingField, ", ", Object::toString) + " must be set");
    }


}
