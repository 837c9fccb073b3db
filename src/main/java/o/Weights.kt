/*
 * Provides fixed values reached through companion objects: a weight map keyed by channelStateOf
 * results, and functions that return constant instances of several types, most built from 0.5f or
 * 1.
 */
package o

/**
 * Shared instance, so quad returns the same object on every call.
 */
private val halfQuad = Quad(0.5f, 0.5f, 0.5f, 0.5f)

private val weightMap: Map<ChannelState<*, *>, Float> = mapOf(
    channelStateOf(Int.Companion) to 1.0f,
    channelStateOf(DrawBehindInfo.Companion) to 1.0f,
    channelStateOf(DrawWithContentInfo.Companion) to 1.0f,
    channelStateOf(Float.Companion) to 0.01f,
    channelStateOf(Quad.Companion) to 0.5f,
    channelStateOf(SizeUtils.Companion) to 0.5f,
    channelStateOf(FloatBitsHelper.Companion) to 0.5f,
    channelStateOf(ComposedModifierResult.Companion) to 0.1f,
    channelStateOf(ZIndexInfo.Companion) to 0.1f
)

public fun quad(q: Quad.Companion): Quad = halfQuad

public fun weights(): Map<ChannelState<*, *>, Float> = weightMap

/**
 * A new instance is created on each call, unlike the shared objects returned by quad and weights.
 */
public fun composedWeight(p: ComposedModifierResult.Companion): ComposedModifierResult = ComposedModifierResult(0.1f)

// Packs the bits of 0.5f into both the high and the low 32 bits.
public fun packedHalves(p: FloatBitsHelper.Companion): FloatBitsHelper =
    FloatBitsHelper(((java.lang.Float.floatToIntBits(0.5f).toLong()) shl 32) or (java.lang.Float.floatToIntBits(0.5f).toLong() and 0xffffffffL))

// Packs the bits of 0.5f into both the high and the low 32 bits.
public fun packedHalvesSize(p: SizeUtils.Companion): SizeUtils =
    SizeUtils(((java.lang.Float.floatToIntBits(0.5f).toLong()) shl 32) or (java.lang.Float.floatToIntBits(0.5f).toLong() and 0xffffffffL))

/**
 * 4294967297 equals (1 shl 32) or 1, which puts the value 1 in both the high and the low 32 bits.
 */
public fun drawWithContentPacked(p: DrawWithContentInfo.Companion): DrawWithContentInfo = DrawWithContentInfo(4294967297L)

public fun drawBehindPacked(p: DrawBehindInfo.Companion): DrawBehindInfo = DrawBehindInfo(4294967297L)

public fun intOne(o: Int.Companion): Int = 1
