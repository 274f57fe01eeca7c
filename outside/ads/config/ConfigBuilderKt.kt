/*
 * Declares an inline configure function that takes a lambda with a ConfigBuilder receiver.
 */
package ads.config

@SinceKotlin("1.3")
@kotlin.internal.ContractsDsl
@kotlin.internal.InlineOnly
@ConfigApi
inline fun configure(builder: ConfigBuilder.() -> Unit) {
}
