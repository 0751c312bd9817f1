package movement

import android.text.method.MovementMethod

/** No movement: the links of a text take no taps of their own, its row takes them. */
val NullMovement: MovementMethod? = null
