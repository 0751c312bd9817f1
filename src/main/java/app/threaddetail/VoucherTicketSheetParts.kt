package app.threaddetail

import delegates.DelegateAdapter
import app.commands.GlobalCommand
import app.commands.GlobalCommandHandler
import kotlinx.coroutines.flow.FlowCollector
import voucherticketdetail.VoucherTicketDetailState

/** Shows each state's rows in the voucher ticket sheet's list. */
class DisplayModelsCollector(private val adapter: DelegateAdapter, private val unused: Any?) : FlowCollector<VoucherTicketDetailState> {
    override suspend fun emit(value: VoucherTicketDetailState) = adapter.submitList(value.items)
}

/** Carries out the voucher ticket sheet's commands over its view. */
class CommandCollector(
    private val handler: GlobalCommandHandler,
    private val host: Any,
    private val unused: Any?,
) : FlowCollector<GlobalCommand> {
    override suspend fun emit(value: GlobalCommand) = handler.handle(value)
}

/** The kinds of divider that the voucher ticket sheet draws between its rows. */
enum class ItemDecorationTypes { PRIMARY, SECONDARY }
