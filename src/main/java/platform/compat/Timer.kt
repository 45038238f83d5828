package platform.compat

/**
 * Times named sections of work; [start] opens a section and [stop] closes the open one.
 */
interface Timer {
  fun start(sectionName: String)

  fun stop()
}
