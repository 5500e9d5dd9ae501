/*
 * Wraps any object so it can pass through the Parcelable interface by writing only a Binder
 * reference, never the object's contents. writeToParcel puts the inner ReferenceBinder into the
 * parcel, and ParcelCreator reads that binder back and asks it for the instance that owns it.
 */
package com.cyratro.sdk.core.data

import android.os.Binder
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

/**
 * This is useful if you want to transfer heavy object through `Parcelable` interface without
 * actual serialization of the contents.
 */
class ObjectParcelable(_content: Any) : Parcelable {
    var content: Any? = _content

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the binder goes into the parcel; content itself is never serialized.
        dest.writeStrongBinder(binder)
    }

    /**
     * Created once per instance, so every write of this object puts the same binder into the
     * parcel.
     */
    private var binder: ReferenceBinder? = ReferenceBinder()

    private inner class ReferenceBinder : Binder() {
        // Gives back the enclosing instance, which is how the reading side recovers the wrapper.
        val owner: ObjectParcelable
            get() = this@ObjectParcelable
    }

    class ParcelCreator : Parcelable.Creator<ObjectParcelable?> {
        override fun createFromParcel(parcel: Parcel): ObjectParcelable? {
            return fromParcel(parcel)
        }

        override fun newArray(size: Int): Array<ObjectParcelable?> {
            return createArray(size)
        }

        fun fromParcel(parcel: Parcel): ObjectParcelable? {
            var `object` : ObjectParcelable? = null
            try {
                // The cast succeeds only when the parcel returns a ReferenceBinder object; any
                // other binder throws ClassCastException and leaves the result null.
                `object` = (parcel.readStrongBinder() as ReferenceBinder).owner
            } catch (e: ClassCastException) {
                // do nothing
            }
            return `object`
        }

        fun createArray(size: Int): Array<ObjectParcelable?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Android looks for a static field named CREATOR, and JvmField exposes it as a plain
         * static field.
         */
        @JvmField
        val CREATOR = ParcelCreator()
    }

}
