package addpicture

/** What the deal screen does to add a picture. */
sealed class AddPictureEffect {
    object Nothing : AddPictureEffect()

    /** Ask for the storage permission, then choose. */
    object RequestPermission : AddPictureEffect()

    class RequestPermissions(val permission: String) : AddPictureEffect()

    /** The sheet that offers a photo or the gallery. */
    class ShowBottomSheet(val choosePhotoCallback: () -> Unit, val chooseGalleryCallback: () -> Unit) : AddPictureEffect()

    /** Tell why the permission is needed. */
    object ShowRationale : AddPictureEffect()
}
