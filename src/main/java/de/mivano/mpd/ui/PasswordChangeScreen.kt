/*
 * Renders a centered card that gathers a current (or starter) password, a new password and its
 * repetition in local Compose state, checks them locally, and passes them to
 * vm.passwordChange.change with a completion callback. The view model's passwordChange object is
 * shared state here: its busy flag disables the fields and both actions and swaps the button
 * label, its minLength drives the length hint and the submit gate, and its error string feeds the
 * message line. A local mismatch flag is set only on submit and cleared by edits. The outcome
 * differs by mode: forced mode refreshes the session or signs out, and regular mode closes.
 */
@file:OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)

package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.backhandler.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import de.mivano.mpd.AppViewModel
import de.mivano.mpd.api.WhoAmI
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.common_cancel
import de.mivano.mpd.shared.res.pw_err_mismatch
import de.mivano.mpd.shared.res.pw_forced_intro
import de.mivano.mpd.shared.res.pw_hint_remaining
import de.mivano.mpd.shared.res.pw_label_current
import de.mivano.mpd.shared.res.pw_label_new
import de.mivano.mpd.shared.res.pw_label_repeat
import de.mivano.mpd.shared.res.pw_label_starter
import de.mivano.mpd.shared.res.pw_sign_out
import de.mivano.mpd.shared.res.pw_signed_in_as
import de.mivano.mpd.shared.res.pw_title
import de.mivano.mpd.shared.res.pw_title_forced

import org.jetbrains.compose.resources.stringResource

/**
 * Password change screen.
 *
 * Two modes via [forced]:
 *
 *  - `false` (regular change): asks for the current, new and repeated password;
 *    Back and Cancel close the screen via [onClose], and a successful change
 *    closes it as well.
 *
 *  - `true` (forced change): asks for the starter password instead of the
 *    current one. Back is not handled here, the lower link signs out, and a
 *    successful change calls the view model's `refreshAfterPasswordChange`.
 */
@Composable
fun PasswordChangeScreen(vm: AppViewModel, who: WhoAmI, forced: Boolean, onClose: () -> Unit) {
    // Holds the starter password in forced mode and the current password otherwise; remember keeps
    // all four values across recompositions but not after the screen leaves composition.
    var current by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var repeat by remember { mutableStateOf("") }
    // True only after a submit tap found new and repeat different; it takes precedence over the
    // view model's error in the message line below.
    var mismatch by remember { mutableStateOf(false) }

    // Clear any stale error when the form opens and again when it closes.
    DisposableEffect(Unit) {
        vm.passwordChange.error = null
        onDispose { vm.passwordChange.error = null }
    }

    // Only the regular mode lets Back close the screen.
    if (!forced) {
        BackHandler(onBack = onClose)
    }

    Box(
        modifier = Modifier.fillMaxSize().background(LoginBg),
        contentAlignment = Alignment.Center,
    ) {
        // The modifier order matters: the first padding sits outside the clipped background and
        // acts as a screen margin, while the last padding is the card's inner spacing;
        // verticalScroll comes first so the whole card scrolls when it is taller than the screen.
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(vertical = 24.dp)
                .width(340.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(CardBg)
                .padding(start = 36.dp, top = 40.dp, end = 36.dp, bottom = 32.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The submit button below reuses pw_title in both modes, so only this heading changes
            // wording when forced.
            Text(
                text = stringResource(if (forced) Res.string.pw_title_forced else Res.string.pw_title),
                fontWeight = FontWeight.SemiBold,
                fontSize = 20.sp,
                color = Color.White,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(bottom = 8.dp),
            )
            // In regular mode pw_signed_in_as is formatted with who.user; forced mode shows a
            // fixed intro in gold instead.
            Text(
                text = if (forced) stringResource(Res.string.pw_forced_intro)
                       else stringResource(Res.string.pw_signed_in_as, who.user),
                fontSize = 13.sp,
                color = if (forced) TaglineGold else LabelGray,
                textAlign = TextAlign.Center,
                modifier = Modifier.fillMaxWidth().padding(bottom = 26.dp),
            )

            // Editing this field clears only the view model's error, not mismatch, since mismatch
            // concerns only the new and repeated values.
            LoginField(
                label = stringResource(if (forced) Res.string.pw_label_starter else Res.string.pw_label_current),
                value = current,
                onChange = { current = it; vm.passwordChange.error = null },
                enabled = !vm.passwordChange.busy,
                password = true,
            )
            // Editing the new password clears both the view model's error and the mismatch flag.
            LoginField(
                label = stringResource(Res.string.pw_label_new),
                value = newPassword,
                onChange = { newPassword = it; vm.passwordChange.error = null; mismatch = false },
                enabled = !vm.passwordChange.busy,
                password = true,
            )
            // Editing the repetition clears mismatch but leaves any view model error showing.
            LoginField(
                label = stringResource(Res.string.pw_label_repeat),
                value = repeat,
                onChange = { repeat = it; mismatch = false },
                enabled = !vm.passwordChange.busy,
                password = true,
            )

            // Shows how many characters are still missing while the new
            // password is non-empty but shorter than the minimum length.
            if (newPassword.isNotEmpty() && newPassword.length < vm.passwordChange.minLength) {
                // Example: with minLength 8 and newPassword "abc", the arguments are 5 and 8. The
                // hint disappears once the length reaches 8.
                Text(
                    text = stringResource(
                        Res.string.pw_hint_remaining,
                        vm.passwordChange.minLength - newPassword.length,
                        vm.passwordChange.minLength,
                    ),
                    fontSize = 12.sp,
                    color = LabelGray,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 12.dp),
                )
            }

            // Equality of new and repeat is deliberately not part of this gate. Example: new
            // "password1" and repeat "password" still enable the button, and tapping it sets
            // mismatch instead of sending anything.
            val canSubmit = !vm.passwordChange.busy &&
                current.isNotEmpty() &&
                newPassword.length >= vm.passwordChange.minLength &&
                repeat.isNotEmpty()

            // When canSubmit is false the button is drawn at half alpha, and clickable(enabled =
            // false) ignores taps.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 4.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (canSubmit) FocusBlue else FocusBlue.copy(alpha = 0.5f))
                    .clickable(enabled = canSubmit) {
                        // vm.passwordChange.change is not called on a mismatch, so no request is
                        // made and busy stays unchanged.
                        if (newPassword != repeat) {
                            mismatch = true
                        } else {
                            // On success the forced mode refreshes the session,
                            // the regular mode just closes the screen.
                            vm.passwordChange.change(current, newPassword) {
                                if (forced) vm.refreshAfterPasswordChange() else onClose()
                            }
                        }
                    }
                    .padding(vertical = 11.dp),
                contentAlignment = Alignment.Center,
            ) {
                // While a request is in flight the label is replaced by an ellipsis; the fields
                // and the lower link are disabled by the same busy flag.
                Text(
                    text = if (vm.passwordChange.busy) "…" else stringResource(Res.string.pw_title),
                    color = Color.White,
                    fontWeight = FontWeight.SemiBold,
                    fontSize = 15.sp,
                )
            }

            // Error/mismatch line — a Box with a minimum height even when empty, so the
            // link below doesn't jump the moment a message appears or disappears.
            Box(
                modifier = Modifier.fillMaxWidth().heightIn(min = 18.dp).padding(top = 12.dp),
                contentAlignment = Alignment.Center,
            ) {
                // Mismatch wins over the view model's error; when neither is set, message is null
                // and the box keeps only its minimum height.
                val message = when {
                    mismatch -> stringResource(Res.string.pw_err_mismatch)
                    else -> vm.passwordChange.error
                }
                if (message != null) {
                    Text(
                        text = message,
                        fontSize = 13.sp,
                        color = ErrorRed,
                        textAlign = TextAlign.Center,
                    )
                }
            }

            // Taps are ignored while busy. Otherwise forced mode calls vm.logout and regular mode
            // calls onClose, the same callback the Back handler uses.
            Text(
                text = if (forced) stringResource(Res.string.pw_sign_out) else stringResource(Res.string.common_cancel),
                fontSize = 13.sp,
                color = LabelGray,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 14.dp)
                    .clickable(enabled = !vm.passwordChange.busy) { if (forced) vm.logout() else onClose() }
                    .padding(vertical = 10.dp),
            )
        }
    }
}
