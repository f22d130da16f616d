/*
 * Writes kotlin.time.Instant as one ISO-8601 string from Instant.toString and reads it back with
 * Instant.parse, so values pass through serialized data as text.
 */
package com.intellij.platform.registry.cloud

import kotlin.time.Instant
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

internal object KotlinTimeInstantIso8601Serializer : KSerializer<Instant> {
  override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.time.Instant", PrimitiveKind.STRING)

  override fun serialize(encoder: Encoder, value: Instant) {
    encoder.encodeString(value.toString())
  }

  override fun deserialize(decoder: Decoder): Instant {
    // A malformed string makes parse throw, failing the whole decode.
    return Instant.parse(decoder.decodeString())
  }
}
