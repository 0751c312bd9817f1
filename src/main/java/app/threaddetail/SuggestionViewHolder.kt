/*
 * Holds the image, title and subtitle views of a suggestion row, found by the same ids the
 * placeholder holder uses.
 */
package app.threaddetail

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.seldera.apps.android.R

class SuggestionViewHolder(v: View) : RecyclerView.ViewHolder(v) {

  val image: ImageView = v.findViewById(R.id.suggestion_two_lines_and_an_image_image)
  val titleLine: TextView = v.findViewById(R.id.suggestion_two_lines_and_an_image_line_1)
  val subtitleLine: TextView = v.findViewById(R.id.suggestion_two_lines_and_an_image_line_2)

}
