package tasks

/**
 * Told by [SavePictureTask] when the picture it was given has been written.
 */
interface PictureSaveListener {
    fun onEmptyEvent()
}
