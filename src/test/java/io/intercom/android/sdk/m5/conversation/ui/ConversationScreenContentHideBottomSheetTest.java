/*
 * Checks that invoking ConversationScreenContentHideBottomSheet sets the open-sheet Compose state
 * from true to false.
 */
package io.intercom.android.sdk.m5.conversation.ui;

import static org.junit.Assert.assertFalse;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotStateKt;

import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

import org.junit.Test;

public class ConversationScreenContentHideBottomSheetTest {

    @Test
    public void invokingItHidesTheSheet() {
        MutableState<Boolean> openBottomSheet = SnapshotStateKt.mutableStateOf(true, SnapshotStateKt.structuralEqualityPolicy());
        // The unconfined dispatcher starts a coroutine at once on this thread, so the state can be
        // checked right after invoke.
        new ConversationScreenContentHideBottomSheet(CoroutineScopeKt.CoroutineScope(Dispatchers.getUnconfined()), openBottomSheet).invoke();
        assertFalse(openBottomSheet.getValue());
    }
}
