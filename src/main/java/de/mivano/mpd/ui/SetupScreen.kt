/*
 * Draws the sign-in card and hands each input straight to the AppViewModel, so the view model
 * holds all form state and this screen only reads and writes its fields. A pending setup URL in
 * the global PendingSetupUrl holder is copied into the server field once and then cleared. The
 * sign-in button calls vm.login() only when the form is complete and no request is running, and
 * vm.error is shown under it. A tap on the dashed demo hint fills in user and password. Whenever
 * vm.pendingCert is set, a dialog shows that certificate and passes the user's choice back through
 * trustPendingCert or dismissPendingCert.
 */
package de.mivano.mpd.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import de.mivano.mpd.AppViewModel
import de.mivano.mpd.PendingSetupUrl
import de.mivano.mpd.api.CertInfo
import de.mivano.mpd.shared.res.Res
import de.mivano.mpd.shared.res.setup_cert_body
import de.mivano.mpd.shared.res.setup_cert_sha
import de.mivano.mpd.shared.res.setup_cert_valid_until
import de.mivano.mpd.shared.res.setup_demo_prefix
import de.mivano.mpd.shared.res.setup_from_link
import de.mivano.mpd.shared.res.setup_http_warning
import de.mivano.mpd.shared.res.setup_label_password
import de.mivano.mpd.shared.res.setup_label_server
import de.mivano.mpd.shared.res.setup_label_user
import de.mivano.mpd.shared.res.setup_sign_in
import org.jetbrains.compose.resources.stringResource

// Farben der Login-Maske
val LoginBg     = Color(0xFF2C3E50)
val CardBg      = Color(0xFF1A2530)
val FieldBg     = Color(0xFF253040)
/**
 * Used both for an unfocused field's outline and for the dashed frame of the demo hint.
 */
val FieldBorder = Color(0xFF3A4A5A)
/**
 * Used for a focused field's border, the text cursor and the enabled sign-in button.
 */
val FocusBlue   = Color(0xFF2E75B6)
val LabelGray   = Color(0xFFAAAAAA)
/**
 * Used for the tagline, the plain-http warning and the highlighted demo credentials.
 */
val TaglineGold = Color(0xFFC8922A)
val ErrorRed    = Color(0xFFE74C3C)

/**
 * Login/Setup-Maske: Server-Adresse, Benutzer und Passwort,
 * dazu der Demo-Zugang und die Abfrage unbekannter Zertifikate.
 */
@Composable
fun SetupScreen(vm: AppViewModel, modifier: Modifier = Modifier) {
    // deep link: a pending setup URL fills in the server address
    val vorgabe = PendingSetupUrl.value.value
    // Keyed on the pending value, so the effect runs again when it changes. Setting it to null
    // after copying makes the next run see null and do nothing, which is why a link fills the
    // field only once. A blank value is neither applied nor cleared.
    LaunchedEffect(vorgabe) {
        if (!vorgabe.isNullOrBlank()) {
            vm.serverUrl = vorgabe
            PendingSetupUrl.value.value = null
            vm.meldung(vm.t(Res.string.setup_from_link), true)
        }
    }
    Box(modifier.fillMaxSize().background(LoginBg), Alignment.Center) {
        // Modifier order matters: verticalScroll comes first so the whole card can scroll on short
        // screens. The first padding is the outer margin, clip and background shape the card, and
        // the last padding is the inner spacing.
        Column(
            Modifier.verticalScroll(rememberScrollState()).padding(vertical = 24.dp).width(340.dp)
                .clip(RoundedCornerShape(12.dp)).background(CardBg)
                .padding(start = 36.dp, top = 40.dp, end = 36.dp, bottom = 32.dp),
            Arrangement.Top, Alignment.Start
        ) {
            Text(
                "My Photo Diary", Modifier.fillMaxWidth().padding(bottom = 4.dp),
                color = Color.White, fontSize = 20.sp, fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
            Text(
                "where your memories stay yours.", Modifier.fillMaxWidth().padding(bottom = 28.dp),
                color = TaglineGold, fontSize = 12.sp, fontStyle = FontStyle.Italic,
                textAlign = TextAlign.Center
            )

            LoginField(
                stringResource(Res.string.setup_label_server), vm.serverUrl,
                { vm.serverUrl = it }, enabled = !vm.busy, keyboardType = KeyboardType.Uri,
                placeholder = "https://192.168.1.2:5001"
            )
            // warn when the server address uses plain http
            if (vm.serverUrl.trim().startsWith("http://")) {
                Text(
                    stringResource(Res.string.setup_http_warning),
                    Modifier.fillMaxWidth().padding(bottom = 12.dp),
                    color = TaglineGold, fontSize = 12.sp
                )
            }
            LoginField(
                stringResource(Res.string.setup_label_user), vm.username,
                { vm.username = it }, enabled = !vm.busy
            )
            LoginField(
                stringResource(Res.string.setup_label_password), vm.password,
                { vm.password = it }, enabled = !vm.busy, password = true
            )

            // Password uses isNotEmpty rather than isNotBlank, so a password of only spaces still
            // enables the button. For example, with busy false, server "x", user "a" and password
            // " ", moeglich is true.
            val moeglich = !vm.busy && vm.serverUrl.isNotBlank() &&
                vm.username.isNotBlank() && vm.password.isNotEmpty()
            // When the form is not ready, the button is drawn at half alpha and its clickable is
            // disabled. This blocks a second login while one is running.
            Box(
                Modifier.fillMaxWidth().padding(top = 4.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(if (moeglich) FocusBlue else FocusBlue.copy(alpha = 0.5f))
                    .clickable(enabled = moeglich) { vm.login() }
                    .padding(vertical = 11.dp),
                Alignment.Center
            ) {
                Text(
                    if (vm.busy) "\u2026" else stringResource(Res.string.setup_sign_in),
                    color = Color.White, fontSize = 15.sp, fontWeight = FontWeight.SemiBold
                )
            }

            // The minimum height reserves room for one line, so the card does not jump when an
            // error appears or goes away.
            Box(
                Modifier.fillMaxWidth().padding(top = 12.dp).heightIn(min = 18.dp),
                Alignment.Center
            ) {
                vm.error?.let { fehler ->
                    Text(fehler, color = ErrorRed, fontSize = 13.sp, textAlign = TextAlign.Center)
                }
            }

            // try it out: one tap fills in the demo account
            DemoHint(enabled = !vm.busy, onClick = {
                vm.username = "mpd-demo"
                vm.password = "mpd-demo"
            })
        }
    }

    // unknown server certificate: show its details, let the user trust it
    val zertifikat = vm.pendingCert
    // Whether the dialog shows depends only on vm.pendingCert. Both buttons and an outside
    // dismissal report back to the view model.
    if (zertifikat != null) {
        CertTrustDialog(zertifikat, onTrust = { vm.trustPendingCert() },
            onDismiss = { vm.dismissPendingCert() })
    }
}

/** Ein Eingabefeld: Beschriftung ueber dem Rahmen, Blauton beim Fokus. */
@Composable
fun LoginField(
    label: String,
    value: String,
    onChange: (String) -> Unit,
    enabled: Boolean,
    password: Boolean = false,
    keyboardType: KeyboardType = KeyboardType.Text,
    placeholder: String? = null
) {
    // Remembered separately for each LoginField call, updated by onFocusChanged, and used only to
    // choose the border colour.
    var focused by remember { mutableStateOf(false) }
    Text(label, Modifier.padding(bottom = 5.dp), color = LabelGray, fontSize = 13.sp)
    BasicTextField(
        value = value,
        onValueChange = onChange,
        enabled = enabled,
        singleLine = true,
        textStyle = TextStyle(color = Color(0xFFE0E0E0), fontSize = 15.sp),
        cursorBrush = SolidColor(FocusBlue),
        keyboardOptions = KeyboardOptions(keyboardType = if (password) KeyboardType.Password else keyboardType),
        visualTransformation = if (password) PasswordVisualTransformation() else VisualTransformation.None,
        modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(FieldBg)
            .border(1.dp, if (focused) FocusBlue else FieldBorder, RoundedCornerShape(6.dp))
            .onFocusChanged { focused = it.isFocused },
        decorationBox = { inner ->
            Box(Modifier.padding(horizontal = 12.dp, vertical = 10.dp), Alignment.TopStart) {
                // The placeholder is drawn before inner() in the same Box, so the cursor and text
                // sit on top of it. It goes away as soon as the value is non-empty.
                if (value.isEmpty() && placeholder != null) {
                    Text(placeholder, color = LabelGray.copy(alpha = 0.5f), fontSize = 15.sp)
                }
                inner()
            }
        }
    )
}

/**
 * Hinweis auf den Demo-Zugang.
 * gestrichelter Rahmen, golden hervorgehoben, antippen trägt den Zugang ein.
 */
@Composable
private fun DemoHint(enabled: Boolean, onClick: () -> Unit) {
    // The colour is read into a local value before drawBehind, and that lambda uses it each time
    // it draws.
    val rahmen = FieldBorder
    Box(
        Modifier.fillMaxWidth().padding(top = 18.dp)
            .clip(RoundedCornerShape(6.dp))
            .background(FieldBg)
            .drawBehind {
                // The stroke width is converted from dp to pixels. The dash pattern of 10 on and 8
                // off is given in raw pixels, so dash length changes with screen density.
                val breite = 1.dp.toPx()
                drawRoundRect(
                    color = rahmen,
                    cornerRadius = CornerRadius(6.dp.toPx()),
                    style = Stroke(
                        width = breite,
                        pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f))
                    )
                )
            }
            .clickable(enabled = enabled, onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        Alignment.Center
    ) {
        Text(
            demoHintText(stringResource(Res.string.setup_demo_prefix)),
            color = LabelGray, fontSize = 12.sp, textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }
}

/**
 * Builds the prefix followed by two highlighted spans separated by a middle dot. Both spans are
 * the same literal that DemoHint's click writes into the user and password fields.
 */
private fun demoHintText(prefix: String): AnnotatedString = buildAnnotatedString {
    append(prefix)
    withStyle(SpanStyle(color = TaglineGold, fontWeight = FontWeight.SemiBold)) { append("mpd-demo") }
    append(" \u00b7 ")
    withStyle(SpanStyle(color = TaglineGold, fontWeight = FontWeight.SemiBold)) { append("mpd-demo") }
}

/**
 * Frage nach dem Vertrauen in ein unbekanntes Server-Zertifikat.
 * Zeigt Inhaber, Gueltigkeit und Fingerabdruck.
 */
@Composable
private fun CertTrustDialog(
    cert: CertInfo,
    onTrust: () -> Unit,
    onDismiss: () -> Unit
) {
    // onDismissRequest and the cancel button both call onDismiss, so tapping outside the dialog
    // counts as declining the certificate.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onTrust, content = ComposableSingletonsSetupScreenKt.certTrustLabel) },
        dismissButton = { TextButton(onClick = onDismiss, content = ComposableSingletonsSetupScreenKt.cancelLabel) },
        title = ComposableSingletonsSetupScreenKt.certTitle,
        text = {
            Column(Modifier, Arrangement.Top, Alignment.Start) {
                Text(stringResource(Res.string.setup_cert_body))
                // The subject is shown as given. The validity date and fingerprint are passed as
                // format arguments to their string resources.
                Text(cert.subject, Modifier.padding(top = 12.dp), fontSize = 12.sp)
                Text(
                    stringResource(Res.string.setup_cert_valid_until, cert.validUntil),
                    fontSize = 12.sp
                )
                // A monospace font keeps every character of the fingerprint the same width, so it
                // is easier to compare by eye.
                Text(
                    stringResource(Res.string.setup_cert_sha, cert.fingerprintDisplay),
                    Modifier.padding(top = 8.dp), fontSize = 12.sp,
                    fontFamily = FontFamily.Monospace
                )
            }
        }
    )
}
