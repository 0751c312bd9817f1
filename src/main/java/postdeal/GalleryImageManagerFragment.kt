package postdeal

import androidx.fragment.app.Fragment

/** The deal's pictures' manager, shown over the form (PostDealThreadActivity.showGalleryFragment). */
class GalleryImageManagerFragment : Fragment()
