/*
 * Unwraps each Result the observer receives and, when it holds a value, writes that value's result
 * field to MMKV storage. On failure it prints the exception's stack trace and stores nothing.
 */
package unnamed

import androidx.lifecycle.Observer
import com.pelbelia.pelbelia.model.LineInfo
import com.pelbelia.pelbelia.model.ProductInfo
import com.pelbelia.pelbelia.model.ShareInfo
import com.pelbelia.pelbelia.storage.MmkvDataManager
import kotlin.Result

/**
 * Stores a fetched product, share or line info in MMKV; [type] picks which one.
 */
class MmkvCacheObserver(@JvmField val type: Int) : Observer<Result<Any>> {
    override fun onChanged(result: Result<Any>) {
        when (type) {
            0 -> {
                // The cast assumes a type 0 observer only receives ProductInfo; a success carrying
                // another class throws ClassCastException here.
                val info = result.getOrNull() as ProductInfo?
                if (info != null) {
                    MmkvDataManager.saveProductInfo(info.result)
                } else {
                    // This branch is also reached when a success holds null; exceptionOrNull is
                    // then null, so nothing happens.
                    result.exceptionOrNull()?.printStackTrace()
                }
            }
            1 -> {
                val info = result.getOrNull() as ShareInfo?
                if (info != null) {
                    // Share info goes to the server storage instance under SHARE_INFO. If
                    // getServerStorage returns null, the safe call skips the write without any
                    // error.
                    MmkvDataManager.getServerStorage()?.encode("SHARE_INFO", info.result)
                } else {
                    result.exceptionOrNull()?.printStackTrace()
                }
            }
            else -> {
                // Every type other than 0 or 1 ends up here, so an unexpected type value is
                // handled as line info.
                val info = result.getOrNull() as LineInfo?
                if (info != null) {
                    // Line info uses the regular MMKV instance rather than the server one.
                    MmkvDataManager.getMmkv()?.encode("LINE_INFO_LIST", info.result)
                } else {
                    result.exceptionOrNull()?.printStackTrace()
                }
            }
        }
    }

}
