package presentation.listbanner

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listbanner.ListBanner
import com.seldera.apps.android.R

/** The views of a list banner; the delegates hide those their kind of banner has not. */
class ListBannerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.list_banner_image)
    val title: TextView = view.findViewById(R.id.list_banner_title)
    val description: TextView = view.findViewById(R.id.list_banner_description)
    val hide: View = view.findViewById(R.id.list_banner_button_hide)
    val information: View = view.findViewById(R.id.list_banner_button_information)
    val products: RecyclerView = view.findViewById(R.id.list_banner_products)
    var banner: ListBanner? = null
}
