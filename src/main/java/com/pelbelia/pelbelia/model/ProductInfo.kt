/*
 * Holds a parsed product-list response in which a code and message wrap a Result whose vip list
 * carries each plan's tips, id, name, description, currency, prices, use_day count, enable value
 * and pay URL. Gson fills the fields by name, and SerializedName maps the snake_case keys. Only
 * the nested classes are Parcelable, so they can be put into Intents or Bundles.
 */
package com.pelbelia.pelbelia.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

data class ProductInfo(
    val code: Int,
    val message: String,
    val result: Result
) {
    @Parcelize //自动实现 Parcelable
    data class Result(
        val vip: List<Vip>
    ) : Parcelable

    @Parcelize
    data class Vip(
        val tips: String,
        val id: Int,
        val name: String,
        @SerializedName("product_desc")
        val productDesc: String,
        val currency: String,
        val price: Double,
        @SerializedName("original_price")
        val originalPrice: Double,
        @SerializedName("use_day")
        val useDay: Int,
        val enable: Int,
        @SerializedName("pay_url")
        val payUrl: String
    ) : Parcelable {
        // Gson may leave these fields null despite their declared types
        fun safeHashCode(): Int {
            // Starts from the first field and folds in each of the others as 31 times the running
            // value plus the field's hash, using 0 for any null string so that a partly filled Vip
            // still hashes.
            var result = tips?.hashCode() ?: 0
            result = 31 * result + id.hashCode()
            result = 31 * result + (name?.hashCode() ?: 0)
            result = 31 * result + (productDesc?.hashCode() ?: 0)
            result = 31 * result + (currency?.hashCode() ?: 0)
            result = 31 * result + price.hashCode()
            result = 31 * result + originalPrice.hashCode()
            result = 31 * result + useDay.hashCode()
            result = 31 * result + enable.hashCode()
            result = 31 * result + (payUrl?.hashCode() ?: 0)
            return result
        }
    }
}
