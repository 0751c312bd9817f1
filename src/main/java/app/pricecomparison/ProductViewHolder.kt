/*
 * Holds the product row's image and three text views, looked up once when the holder is created so
 * bind can set them without searching the layout again.
 */
package app.pricecomparison

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.seldera.apps.android.R
import androidx.recyclerview.widget.RecyclerView.ViewHolder as ItemSource

class ProductViewHolder(view: View) : ItemSource(view) {

    val productImage: ImageView = view.findViewById(R.id.product_image)

    val productLine1: TextView = view.findViewById(R.id.product_line_1)
    val productLine2: TextView = view.findViewById(R.id.product_line_2)
    val productLine3: TextView = view.findViewById(R.id.product_line_3)
}
