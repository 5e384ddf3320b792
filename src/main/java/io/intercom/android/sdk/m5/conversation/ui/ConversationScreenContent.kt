/*
 * Hides the conversation screen's bottom sheet: its open flag becomes false within the given scope.
 */
package io.intercom.android.sdk.m5.conversation.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun hideBottomSheet(coroutineScope: CoroutineScope, openBottomSheet: MutableState<Boolean>) {
    coroutineScope.launch { openBottomSheet.value = false }
}
