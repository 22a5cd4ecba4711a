package com.fenvolia.join.shortucts;

import com.fenvolia.common.AndroidUtils;
import com.fenvolia.common.viewmodel.ViewModelStateError;

import java.util.ArrayList;

public final class MissingFieldException extends ViewModelStateError {

    public MissingFieldException(ArrayList missingField) {

        // Field names are joined with ", " and then " must be set" is appended.
        super(AndroidUtils.joinStrings(missingField, ", ", null, 2, null) + " must be set");
    }


}
