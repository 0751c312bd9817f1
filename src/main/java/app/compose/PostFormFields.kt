package app.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.form.FormField
import kotlinx.coroutines.flow.StateFlow

/** The deal form's Compose fields (title, price, next best price). */
object PostFormFields {

    /** Takes each text that the member types in a field. */
    fun interface Input {
        fun onInput(text: String)
    }

    /**
     * Shows [state] in [view] as a text field with its hint and icon, and under it the error or
     * else the tips; each change of the text goes to [holder].
     */
    fun bindField(
        view: ComposeView,
        state: StateFlow<FormField>,
        holder: Input,
        hintText: Int,
        tipsText: Int,
        hintIcon: Int?,
        tipsIcon: Int,
        isNumericKeyboard: Boolean,
        isEditable: Boolean
    ) {
        view.setContent {
            val field by state.collectAsState()
            Column(Modifier.fillMaxWidth()) {
                OutlinedTextField(
                    value = field.text,
                    onValueChange = holder::onInput,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = isEditable,
                    singleLine = true,
                    label = { Text(stringResource(hintText)) },
                    leadingIcon = hintIcon?.let { { Icon(painterResource(it), null) } },
                    isError = field.error != null,
                    keyboardOptions = KeyboardOptions(keyboardType = if (isNumericKeyboard) KeyboardType.Decimal else KeyboardType.Text)
                )
                val error = field.error
                if (error != null) {
                    Text(error, color = MaterialTheme.colors.error)
                } else {
                    Text(stringResource(tipsText), style = MaterialTheme.typography.caption)
                }
            }
        }
    }
}
