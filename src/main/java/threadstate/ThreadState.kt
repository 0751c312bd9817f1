/*
 * Two enums: whether a thread is active or expired, and online or local.
 */
package threadstate

enum class ThreadStatus { ACTIVE, EXPIRED }

enum class ThreadLocation { ONLINE, LOCAL }
