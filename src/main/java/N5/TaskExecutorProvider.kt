package N5

import com.google.android.gms.tasks.TaskExecutors
import java.util.concurrent.Executor

/** The executors that task listeners run on. */
object TaskExecutorProvider {
    @JvmField
    val mainThread: Executor = TaskExecutors.MAIN_THREAD
}
