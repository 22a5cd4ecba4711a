/*
 * Repository type used by ShortcutCommand; adds nothing to RepositoryBase.
 */
package com.fenvolia.join.shortucts;

import com.fenvolia.common.viewmodel.RepositoryBase;

public final class ShortcutCommandRepository extends RepositoryBase {
}
