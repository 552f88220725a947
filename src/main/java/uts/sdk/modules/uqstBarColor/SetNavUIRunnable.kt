package uts.sdk.modules.uqstBarColor

// Sets the navigation bar colour on the UI thread.
class SetNavUIRunnable(var color: Int, var success: (() -> Unit)?) : Runnable {
    override fun run() {
        setColor(color, success)
    }
}
