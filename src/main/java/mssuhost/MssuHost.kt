package mssuhost

/** An activity that hosts the multi-step sign-up and registers social sign-in callbacks. */
interface MssuHost
