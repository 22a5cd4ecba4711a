/*
 * Lets a type supply title, subtitle, detail and prefix pieces, which describe joins into one line
 * of the form prefix, title, subtitle and detail separated by " - ".
 */
package com.fenvolia.common8;

import com.fenvolia.common.AndroidUtils;

public interface NotificationDescribable {
    String getDetail();

    String getPrefix();

    String getSubtitle();

    String getTitle();

    public default String describe() {
        String strRemoveNullable2 = AndroidUtils.removeNullable(getTitle(), "-");
        // When removeNullable yields null the title falls back to "unknown"; subtitle and detail
        // are appended only when isValidInput accepts them.
        if (strRemoveNullable2 == null) {
            strRemoveNullable2 = "unknown";
        }
        String strRemoveNullable3 = AndroidUtils.removeNullable(getSubtitle(), "-");
        String strRemoveNullable4 = AndroidUtils.removeNullable(getDetail(), "-");
        if (AndroidUtils.isValidInput(strRemoveNullable3)) {
            strRemoveNullable2 = strRemoveNullable2 + " - " + strRemoveNullable3;
        }
        if (AndroidUtils.isValidInput(strRemoveNullable4)) {
            strRemoveNullable2 = strRemoveNullable2 + " - " + strRemoveNullable4;
        }
        return getPrefix() + " - " + strRemoveNullable2;
    }
}
