/*
 * The conditions are shown in Compose as a column of body2 texts, one for each string and in list
 * order.
 */
package voucher

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The conditions of a voucher ticket, one a line; a click on them runs onClick. */
@Composable
fun VoucherTicketConditions(
    model: VoucherTicketFullConditionDisplayModel,
    conditions: List<String>,
    onClick: () -> Unit,
) {
    // The click is set on the column, not on each text, so a tap on any line or its padding runs
    // onClick.
    Column(modifier = Modifier.clickable(onClick = onClick)) {
        for (condition in conditions) {
            Text(
                text = condition,
                style = MaterialTheme.typography.body2,
                modifier = Modifier.padding(vertical = 2.dp),
            )
        }
    }
}
