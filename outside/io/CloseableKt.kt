package io

/**
 * Closes this [AutoCloseable], suppressing possible exception or error thrown by [AutoCloseable.close] function when
 * it's being closed due to some other [cause] exception occurred.
 *
 * The suppressed exception is added to the list of suppressed (exceptions)[Throwable.addSuppressed] of [cause] exception.
 */
@SinceKotlin("1.2")
@PublishedApi
internal fun <T : AutoCloseable?> T.closeFinally(cause: Throwable?) = when {
    // A null resource has nothing to close, so it is skipped.
    this == null -> {
    }
    // With no earlier failure, an exception from close propagates to the caller.
    cause == null -> close()
    else ->
        try {
            close()
        } catch (closeException: Throwable) {
            // The block's exception stays primary; the close failure is only attached to it.
            cause.addSuppressed(closeException)
        }
}

/**
 * Executes the given function [block] ensuring that the resource is closed when the execution of the block completes
 * either normally or exceptionally.
 *
 * If the close method of the resource throws an exception and the execution of the block is completing normally,
 * then that exception is thrown out of the function.
 * If, in this situation, the block throws an exception, then that exception is thrown out of the function,
 * and an exception thrown from the close method is added to the list of suppressed exceptions of the thrown exception.
 *
 * @param block a function to process this resource.
 * @return the result of [block] function invoked on this resource.
 */
@SinceKotlin("1.2")
@kotlin.internal.InlineOnly
 inline fun <T : AutoCloseable?, R> T.use(block: (T) -> R): R {
    var exception: Throwable? = null
    try {
        return block(this)
    } catch (e: Throwable) {
        // Recorded so the finally block can attach any close failure to it.
        exception = e
        throw e
    } finally {
        this.closeFinally(exception)
    }
}
