package viewmodelsupport

/** The lock object that the view-model provider synchronizes on. */
class SynchronizedObject
