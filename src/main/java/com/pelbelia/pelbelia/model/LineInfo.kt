/*
 * Models the line-list response, a code, message and result holding lines grouped by country.
 * Every nested class is Parcelable, so MmkvDataManager can store and reload Result directly.
 */
package com.pelbelia.pelbelia.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * /service/getlines 的响应：按国家分组的线路
 */
data class LineInfo(
    val code: Int,
    val message: String,
    val result: Result
) {
    /**
     * The outer LineInfo is not Parcelable, so only Result is cached.
     */
    @Parcelize
    data class Result(
        val vip: List<Vip>
    ) : Parcelable

    @Parcelize
    data class Vip(
        val country: Country,
        val linelist: List<Line>
    ) : Parcelable

    @Parcelize
    data class Country(
        val name: String,
        val icon: String
    ) : Parcelable

    @Parcelize
    data class Line(
        val id: Int,
        val name: String,
        val enable: Int
    ) : Parcelable
}
