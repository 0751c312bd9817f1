/*
 * Builds, on each call, a user data flow for a UserParams request. The repository, its context, a
 * chain of step objects given the user id, flags and forceRefresh, a sink and a filter are passed
 * to LazyFactory.create. The result is then wrapped together with the params in a ParamsFlow.
 */
package app.session

import app.flow.ops.ParamsFlow
import app.resource.LazyFactory
import app.sink.Sink
import app.user.Filter
import app.user.StreamStep
import app.user.StreamStep2
import app.user.StreamStep3
import app.user.StreamStep4
import app.user.UserRepository
import kotlinx.coroutines.flow.Flow

class ParamsDataSource(val repository: UserRepository) : DataSource {

    override fun execute(params: Any?, forceRefresh: Boolean): Flow<*> {
        // Any other params type throws ClassCastException.
        params as UserParams
        // Shared between the third step and the sink.
        val shared = kotlin.jvm.internal.x_2()
        val userId = params.userId
        val flow = LazyFactory.create(
            repository,
            repository.context,
            StreamStep(repository, userId, null, 0),
            StreamStep2(repository, null),
            StreamStep3(repository, userId, params.flag, params.optionalFlag, shared, null),
            Sink(shared, 3),
            Filter.instance,
            StreamStep4(forceRefresh, null),
            384
        )
        return ParamsFlow(flow, params, 11)
    }
}
