/*
 * Defines a fixed catalog of navigation links as immutable records. Each record pairs an id and a
 * URL with a string resource id, a drawable resource id, one category and a list of tags. The
 * companion's getAllWebsites builds the whole catalog in a set order, and getWebsitesForCategory
 * narrows that same result by filtering it, so both calls read from one source. Nothing is cached
 * or shared between calls, and each call creates new objects. Editing an entry in getAllWebsites
 * therefore changes what both calls return.
 */
package com.pelbelia.pelbelia.model

import com.pelbelia.pelbelia.R

/**
 * 导航网站数据模型
 * 包含网站信息、标签等
 */
data class NavigationWebsite(
    val id: String, // 唯一标识
    val nameResId: Int, // 网站名称资源ID
    val url: String, // 网站地址
    val iconResId: Int, // 图标资源ID
    val category: NavigationCategory, // 网站分类
    val tags: List<WebsiteTag> // 网站标签
) {
    /**
     * Companion members are called on the class itself, as in NavigationWebsite.getAllWebsites(),
     * so callers need no instance. They keep no state of their own between calls.
     */
    companion object {
        /**
         * 获取所有预定义的网站数据
         */
        fun getAllWebsites(): List<NavigationWebsite> {
            // Builds a new list on every call with 16 entries, four per category, in the order
            // NEWS, SOCIAL, VIDEO, OTHER. That grouping comes only from the source order, not from
            // any sort, so callers that display the list in order rely on this arrangement. The
            // ids are distinct here, but nothing checks this, so a duplicate id added later would
            // not be caught. Names and icons are stored as resource ids, and the caller resolves
            // them, so the displayed text follows the app's current locale. Tags are not tied to a
            // category: SOCIAL_GRAPH is on facebook (SOCIAL) and github (OTHER), and COMMUNITIES
            // is on reddit and tumblr. As a data class, two entries are equal only when every
            // field matches, including the tag list.
            return listOf(
                // 新闻类网站
                NavigationWebsite(
                    id = "google",
                    nameResId = R.string.website_google,
                    url = "https://www.google.com",
                    iconResId = R.drawable.nav_icon_google,
                    category = NavigationCategory.NEWS,
                    tags = listOf(WebsiteTag.WEB_SEARCH)
                ),
                NavigationWebsite(
                    id = "wikipedia",
                    nameResId = R.string.website_wikipedia,
                    url = "https://www.wikipedia.org",
                    iconResId = R.drawable.nav_icon_wiki,
                    category = NavigationCategory.NEWS,
                    tags = listOf(WebsiteTag.ENCYCLOPEDIA, WebsiteTag.AUTHORITATIVE)
                ),
                NavigationWebsite(
                    id = "bbc",
                    nameResId = R.string.website_bbc,
                    url = "https://www.bbc.com",
                    iconResId = R.drawable.nav_icon_bbc,
                    category = NavigationCategory.NEWS,
                    tags = listOf(WebsiteTag.GLOBAL_NEWS, WebsiteTag.BREAKING_NEWS)
                ),
                NavigationWebsite(
                    id = "nytimes",
                    nameResId = R.string.website_nytimes,
                    url = "https://www.nytimes.com",
                    iconResId = R.drawable.nav_icon_ny,
                    category = NavigationCategory.NEWS,
                    tags = listOf(WebsiteTag.QUALITY_JOURNALISM, WebsiteTag.INVESTIGATIONS, WebsiteTag.OPINION)
                ),
                // 社交类网站
                NavigationWebsite(
                    id = "facebook",
                    nameResId = R.string.website_facebook,
                    url = "https://www.facebook.com",
                    iconResId = R.drawable.nav_icon_facebook,
                    category = NavigationCategory.SOCIAL,
                    tags = listOf(WebsiteTag.SOCIAL_GRAPH, WebsiteTag.GROUPS, WebsiteTag.FEED)
                ),
                NavigationWebsite(
                    id = "twitter",
                    nameResId = R.string.website_twitter,
                    url = "https://www.x.com",
                    iconResId = R.drawable.nav_icon_twitter,
                    category = NavigationCategory.SOCIAL,
                    tags = listOf(WebsiteTag.REALTIME, WebsiteTag.NEWS, WebsiteTag.DISCOURSE, WebsiteTag.TRENDING)
                ),
                NavigationWebsite(
                    id = "instagram",
                    nameResId = R.string.website_instagram,
                    url = "https://www.instagram.com",
                    iconResId = R.drawable.nav_icon_instagram,
                    category = NavigationCategory.SOCIAL,
                    tags = listOf(WebsiteTag.VISUAL, WebsiteTag.REELS, WebsiteTag.INFLUENCERS)
                ),
                NavigationWebsite(
                    id = "reddit",
                    nameResId = R.string.website_reddit,
                    url = "https://www.reddit.com",
                    iconResId = R.drawable.nav_icon_reddit,
                    category = NavigationCategory.SOCIAL,
                    tags = listOf(WebsiteTag.COMMUNITIES, WebsiteTag.DISCUSSIONS, WebsiteTag.QA)
                ),
                // 视频类网站
                NavigationWebsite(
                    id = "youtube",
                    nameResId = R.string.website_youtube,
                    url = "https://www.youtube.com",
                    iconResId = R.drawable.nav_icon_youtube,
                    category = NavigationCategory.VIDEO,
                    tags = listOf(WebsiteTag.LONGFORM, WebsiteTag.SEARCH)
                ),
                NavigationWebsite(
                    id = "tiktok",
                    nameResId = R.string.website_tiktok,
                    url = "https://www.tiktok.com",
                    iconResId = R.drawable.nav_icon_tiktok,
                    category = NavigationCategory.VIDEO,
                    tags = listOf(WebsiteTag.SHORTFORM, WebsiteTag.TRENDS)
                ),
                NavigationWebsite(
                    id = "netflix",
                    nameResId = R.string.website_netflix,
                    url = "https://www.netflix.com",
                    iconResId = R.drawable.nav_icon_netflix,
                    category = NavigationCategory.VIDEO,
                    tags = listOf(WebsiteTag.ON_DEMAND, WebsiteTag.ORIGINAL_SERIES)
                ),
                NavigationWebsite(
                    id = "twitch",
                    nameResId = R.string.website_twitch,
                    url = "https://www.twitch.tv",
                    iconResId = R.drawable.nav_icon_twitch,
                    category = NavigationCategory.VIDEO,
                    tags = listOf(WebsiteTag.LIVE_STREAMING, WebsiteTag.GAMING_FIRST, WebsiteTag.REALTIME_CHAT)
                ),
                // 其他类网站
                NavigationWebsite(
                    id = "github",
                    nameResId = R.string.website_github,
                    url = "https://github.com",
                    iconResId = R.drawable.nav_icon_github,
                    category = NavigationCategory.OTHER,
                    tags = listOf(WebsiteTag.OPEN_SOURCE, WebsiteTag.SOCIAL_GRAPH)
                ),
                NavigationWebsite(
                    id = "tumblr",
                    nameResId = R.string.website_tumblr,
                    url = "https://www.tumblr.com",
                    iconResId = R.drawable.nav_icon_tumblr,
                    category = NavigationCategory.OTHER,
                    tags = listOf(WebsiteTag.MICROBLOGGING, WebsiteTag.FANDOM_CULTURE, WebsiteTag.COMMUNITIES)
                ),
                NavigationWebsite(
                    id = "spotify",
                    nameResId = R.string.website_spotify,
                    url = "https://open.spotify.com",
                    iconResId = R.drawable.nav_icon_spotify,
                    category = NavigationCategory.OTHER,
                    tags = listOf(WebsiteTag.MUSIC_STREAMING, WebsiteTag.PODCASTS)
                ),
                NavigationWebsite(
                    id = "binance",
                    nameResId = R.string.website_binance,
                    url = "https://www.binance.com",
                    iconResId = R.drawable.nav_icon_binance,
                    category = NavigationCategory.OTHER,
                    tags = listOf(WebsiteTag.CRYPTO_TRADING, WebsiteTag.WEB3, WebsiteTag.EXCHANGE)
                )
            )
        }

        /**
         * 根据分类获取网站列表
         */
        fun getWebsitesForCategory(category: NavigationCategory): List<NavigationWebsite> {
            // Rebuilds the full catalog and keeps the entries whose category equals the argument,
            // in their original order. For example, VIDEO yields youtube, tiktok, netflix and
            // twitch, in that order. A category with no entries yields an empty list, not null.
            // Because it calls getAllWebsites each time, the result always matches that list, but
            // every call creates all 16 objects before filtering them.
            return getAllWebsites().filter { it.category == category }
        }
    }
}
