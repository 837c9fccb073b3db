/*
 * Hosts a scrolling home feed written in Compose inside a fragment. The view model's feed state is
 * collected and rendered as one lazy list: an optional header image, an optional write-a-post row,
 * the typed feed blocks keyed by id, then an empty state and a loading spinner. A toolbar is drawn
 * over the list. When the document is searchable it is a search bar that slides out of view as the
 * list scrolls, for the two listed document ids only; otherwise it is a plain top bar. The view
 * model is started in onStart and stopped in onStop or onDestroyView. The companion builds the
 * listed ids at run time through reflective calls.
 */
package com.prirero.android.homefeed

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.NavHostFragment
import coil.compose.AsyncImage
import coil.compose.rememberAsyncImagePainter
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.transform.CircleCropTransformation
import com.prirero.android.compose.firstPlayableVisibleVideoItemId
import com.prirero.android.fragments.utils.NavFrg
import com.prirero.android.helpers.ContrastModeColor
import com.prirero.android.helpers.ContrastModeHelper
import com.prirero.android.helpers.ThemeHelper
import com.prirero.android.models.AppScriptInfo
import com.prirero.android.models.actions.NavigationBarAction
import com.prirero.android.models.navdoc.BlocksListNavDoc
import o.DatadogUserInfoProvider
import o.DatadogUserInfoProvider.contrastModeHelper
import com.prirero.android.utils.analytics.events.LiveStreamEvent
import com.prirero.reraa17.R
import org.joda.time.DateTime
import shared.Avatar
import shared.ContactPickerBlock
import shared.ContactPickerBlockContent
import o.DecodeState
import shared.FeedBlock
import shared.HomeFeedState
import shared.HomeFeedViewModel
import shared.LinkBlock
import shared.LinkBlockContent
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import app.LocalContrastModeColors
import shared.LocalNavigation
import shared.PeopleSelectionBlock
import shared.PeopleSelectionBlockContent
import o.ClassResolver
import androidx.compose.foundation.text.BasicTextField as SearchTextField
import shared.SimpleTopBar
import shared.TextBlock
import shared.TextBlockContent
import shared.UserPrefPickerBlock
import shared.UserPrefPickerBlockContent
import shared.feedBottomPadding
import shared.resolveImageUrl
import shared.videoPlayer
import kotlin.math.roundToInt

/**
 * The feed reads its navigation document through the NavFrg base, which also supplies title,
 * themeHelper, trHelper and hasNavIcon as they are used here.
 */
class HomeFeedComposeFragment : NavFrg<BlocksListNavDoc>() {

    /**
     * The factory receives this fragment and its arguments, so the view model is built from the
     * same arguments the fragment was opened with.
     */
    private val viewModel: HomeFeedViewModel by viewModels {
        HomeFeedViewModel.Factory(this, arguments)
    }

    /**
     * Memory cache keys of the avatar image: the image key and the placeholder key
     */
    private var cacheKeys: Pair<String, String> = Pair("", "")

    /**
     * Per-screen UI flags taken from the navigation document and kept by rememberSaveable through
     * this Parcelable form. Only the constructor properties are written to the parcel, so
     * searchQuery comes back empty after a restore.
     */
    data class BlocksListStateHolder(
        val navDoc: BlocksListNavDoc,
        val swipeRefreshEnabled: Boolean,
        val hasToolbar: Boolean,
        val hasSearch: Boolean,
        val navigationActions: List<NavigationBarAction>
    ) : Parcelable {

        // Derives every flag from the document: a non-empty toolbar string gives hasToolbar, and a
        // null action list becomes an empty list, so navigationActions is never null.
        constructor(doc: BlocksListNavDoc) : this(
            navDoc = doc,
            swipeRefreshEnabled = doc.isPullToRefreshEnabled,
            hasToolbar = doc.toolbar.isNotEmpty(),
            hasSearch = doc.isSearchable,
            navigationActions = doc.navigationBarActions ?: emptyList()
        )

        // Compose state, so typing in the search field recomposes the toolbar; the text field
        // writes it and the clear button and search action read it.
        val searchQuery = mutableStateOf("")

        // The write order here must match the read order in createFromParcel field for field.
        // Booleans go out as 1 or 0 because they are stored as ints.
        override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
            writeSerializable(navDoc)
            writeInt(if (swipeRefreshEnabled) 1 else 0)
            writeInt(if (hasToolbar) 1 else 0)
            writeInt(if (hasSearch) 1 else 0)

            // The action count is written first so the reader knows how many serialized actions
            // follow; an empty list writes 0 and nothing after it.
            writeInt(navigationActions.size)
            navigationActions.forEach { writeSerializable(it) }
        }

        override fun describeContents(): Int = 0

        // Rebuilds the holder by reading in exactly the order writeToParcel wrote. Any nonzero int
        // reads back as true.
        companion object CREATOR : Parcelable.Creator<BlocksListStateHolder> {
            override fun createFromParcel(parcel: Parcel) = with(parcel) {
                val navDoc = readSerializable() as BlocksListNavDoc
                val swipeRefreshEnabled = readInt() != 0
                val hasToolbar = readInt() != 0
                val hasSearch = readInt() != 0

                // For example a stored count of 2 makes the loop read two serialized
                // NavigationBarAction objects, in the order they were written.
                val navigationActionSize = readInt()
                val navigationActions = mutableListOf<NavigationBarAction>().apply {
                    repeat(navigationActionSize) {
                        add(readSerializable() as NavigationBarAction)
                    }
                }

                BlocksListStateHolder(
                    navDoc = navDoc,
                    swipeRefreshEnabled = swipeRefreshEnabled,
                    hasToolbar = hasToolbar,
                    hasSearch = hasSearch,
                    navigationActions = navigationActions
                )
            }

            override fun newArray(size: Int): Array<BlocksListStateHolder?> = arrayOfNulls(size)
        }
    }

    /**
     * Each call builds a fresh ComposeView, so every view creation also rotates the avatar cache
     * keys before content is set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = ComposeView(requireContext())

        // The previous avatar key moves to the first slot and a fresh key is created for this view
        cacheKeys = cacheKeys.copy(
            first = cacheKeys.second,
            second = "AVATAR_" + DateTime.now().toString()
        )

        view.apply {
            // The composition is disposed when the view leaves the window rather than tied to the
            // fragment view lifecycle.
            setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnDetachedFromWindow
            )

            setContent {
                // The theme's navigation node for this document's navtype is looked up on each
                // recomposition of this content and provided below as LocalNavigation.
                val navJsonNode = ThemeHelper.getInstance().requireTheme()
                    .getNav(navDoc.navtype)

                // Supplies the activity as the back-dispatcher owner so the BackHandler in the
                // search toolbar can intercept back presses.
                CompositionLocalProvider(
                    LocalOnBackPressedDispatcherOwner provides requireActivity(),
                    LocalNavigation provides navJsonNode
                ) {
                    // The holder is keyed on the navigation node: a different node builds a new
                    // holder from navDoc, which also clears the search query.
                    val stateHolder = rememberSaveable(navJsonNode) { BlocksListStateHolder(navDoc) }
                    // Any new feed state from the view model recomposes the whole feed through
                    // HomeFeedContent.
                    val feedState by viewModel.feedState.collectAsState()
                    HomeFeedContent(feedState, stateHolder)
                }
            }
        }

        return view
    }

    @Composable
    fun HomeFeedContent(
        state: HomeFeedState,
        stateHolder: BlocksListStateHolder
    ) {
        // The toolbar is 56dp tall. Its pixel value bounds how far it may slide up; at density 2
        // that is 112px.
        val toolbarHeight = 56.dp
        val toolbarHeightPx = with(LocalDensity.current) { toolbarHeight.toPx() }
        val toolbarOffset = remember { mutableStateOf(0f) }
        // Only the listed documents get the collapsing scroll connection; for the others the
        // toolbar offset stays at 0 and the toolbar never moves.
        val toolbarConnection = if (isListedNavDoc()) {
            collapsingToolbarConnection(toolbarOffset, toolbarHeightPx)
        } else {
            null
        }
        val listState = rememberLazyListState()

        Box(
            modifier = Modifier
                .fillMaxSize()
                .then(toolbarConnection?.let { Modifier.nestedScroll(it) } ?: Modifier)
        ) {
            // A null block list is treated as empty, so the video helper always gets a list.
            val blocks = state.blocks ?: emptyList()
            // Id of the first playable video item currently visible in the list, or null when
            // there is none; it is passed down so only that block plays.
            val playingVideoId by listState.firstPlayableVisibleVideoItemId(blocks)

            // This runs in the composition body, so on every recomposition with no visible
            // playable item it clears and releases the shared player, unless the player is
            // fullscreen.
            if (playingVideoId == null && !videoPlayer().isFullscreen) {
                videoPlayer().apply {
                    currentItemId = null
                    currentUrl = null
                    release()
                }
            }

            // The top content padding equals the toolbar height so the first item starts below the
            // toolbar, which is drawn over the list later in the Box.
            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(top = toolbarHeight, bottom = feedBottomPadding)
            ) {
                // Item order is fixed: header image, write-a-post row, feed blocks, empty state,
                // spinner. The first two add nothing when their state fields are null.
                parallaxHeaderImage(state)
                writeAPostBlock(state)
                // Blocks are keyed by id, and LazyColumn requires keys to be unique, so two blocks
                // with the same id would fail here. The key also keeps each block's remembered
                // state attached to it when the list changes.
                state.blocks?.let { feedBlocks ->
                    items(feedBlocks, key = { block -> block.id }) { block ->
                        toComposable(block, playingVideoId)
                    }
                }
                // The empty state and the loading spinner are added after the blocks, so both can
                // appear together with existing items.
                state.emptyState?.let { emptyState(it) }
                if (state.isLoading) {
                    loadingIndicator()
                }
            }

            // Declared after the list, so it draws on top of it.
            CollapsingToolbar(toolbarHeight, toolbarOffset, stateHolder, viewModel)
        }
    }

    /**
     * Moves the toolbar with vertical scroll. The connection is remembered without keys, so it
     * keeps the offset state and pixel height from the first composition.
     */
    @Composable
    private fun collapsingToolbarConnection(
        toolbarOffset: MutableState<Float>,
        toolbarHeightPx: Float
    ): NestedScrollConnection = remember {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Adds the scroll delta and clamps to the range from minus the toolbar height up
                // to 0. With a 112px toolbar, offset 0 and a drag of -30 gives -30; a further -100
                // gives -112, not -130.
                toolbarOffset.value = (toolbarOffset.value + available.y).coerceIn(-toolbarHeightPx, 0f)
                // Returning zero consumes nothing, so the list still scrolls by the full amount
                // while the toolbar moves.
                return Offset.Zero
            }
        }
    }

    /**
     * Prettified moving header
     *
     * @param toolbarHeight height of the toolbar
     * @param toolbarOffset current vertical offset of the toolbar
     * @param stateHolder list state, holds the search query
     * @param viewModel the feed view model
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun CollapsingToolbar(
        toolbarHeight: Dp,
        toolbarOffset: MutableState<Float>,
        stateHolder: BlocksListStateHolder,
        viewModel: HomeFeedViewModel
    ) {
        // The searchable branch is the only one offset by toolbarOffset; the SimpleTopBar branch
        // stays in place.
        if (stateHolder.hasSearch) {
            val keyboardController = LocalSoftwareKeyboardController.current
            val focusManager = LocalFocusManager.current
            var isSearchFocused by remember { mutableStateOf(false) }
            // Icon, text and cursor turn black while the field has focus and gray otherwise.
            val elementsColor by derivedStateOf { if (isSearchFocused) Color.Black else Color.Gray }

            // While the field is focused, back only clears focus and does not leave the screen.
            BackHandler(enabled = isSearchFocused) { focusManager.clearFocus() }

            val contrastColors = LocalContrastModeColors.current
            val themeHelper = themeHelper
            // Outside Dark appearance the bar is white. In Dark it uses Background1 while
            // unfocused; the last branch is reached only in Dark while focused and gives opaque
            // white.
            val searchBarColor = when {
                contrastModeHelper.appearance != ContrastModeHelper.Appearance.Dark -> Color.White
                contrastModeHelper.appearance == ContrastModeHelper.Appearance.Dark && !isSearchFocused ->
                    Color(contrastModeHelper.colorOr(ContrastModeColor.Background1))
                else -> Color.White.copy(alpha = if (isSearchFocused) 1f else 0.4f)
            }

            // The outer background paints the full-width bar in the themed navigation color, with
            // -1 as the fallback color. The padding that follows insets the rounded search box
            // 16dp left and right and 8dp top and bottom.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .offset { IntOffset(x = 0, y = toolbarOffset.value.roundToInt()) }
                    .height(toolbarHeight)
                    .background(
                        color = contrastColors.getColor(
                            Color(
                                themeHelper.parseColorOrDefault(
                                    themeHelper.requireTheme().default.path("navigation_bar")
                                        .path("background_color").asText(), -1
                                )
                            ),
                            ContrastModeColor.Background3,
                            true
                        ),
                        shape = RectangleShape
                    )
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .background(color = searchBarColor, shape = RoundedCornerShape(4.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_search),
                    contentDescription = null,
                    modifier = Modifier.padding(start = 8.dp),
                    tint = elementsColor
                )

                // The text field and its hint share this Box so the hint sits under the field
                // while the query is empty.
                Box(
                    modifier = Modifier
                        .fillMaxHeight()
                        .padding(horizontal = 8.dp, vertical = 0.dp)
                        .weight(1f),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // Edits only update the query. A search runs only on the keyboard search
                    // action, which also hides the keyboard.
                    SearchTextField(
                        value = stateHolder.searchQuery.value,
                        onValueChange = { stateHolder.searchQuery.value = it },
                        modifier = Modifier
                            .fillMaxHeight()
                            .heightIn(0.dp, 56.dp)
                            .onFocusChanged { isSearchFocused = it.isFocused },
                        textStyle = LocalTextStyle.current.copy(color = elementsColor),
                        keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Search),
                        keyboardActions = KeyboardActions(onSearch = {
                            keyboardController?.hide()
                            viewModel.search(stateHolder.searchQuery.value)
                        }),
                        singleLine = true,
                        maxLines = 1,
                        cursorBrush = SolidColor(elementsColor)
                    )

                    // The hint is drawn only for an empty query and disappears on the first typed
                    // character.
                    if (stateHolder.searchQuery.value.isEmpty()) {
                        Text(
                            text = trHelper.translate("section_title.search_keywords"),
                            color = Color(0xE6B1B3B8)
                        )
                    }
                }

                // The clear button fades in once the query has text.
                AnimatedVisibility(
                    visible = stateHolder.searchQuery.value.isNotEmpty(),
                    enter = fadeIn(),
                    exit = fadeOut()
                ) {
                    // Clearing resets the query and searches with an empty string, so the feed is
                    // queried again with no filter.
                    IconButton(onClick = {
                        stateHolder.searchQuery.value = ""
                        keyboardController?.hide()
                        viewModel.search("")
                    }) {
                        Icon(Icons.Filled.Close, contentDescription = null, tint = elementsColor)
                    }
                }
            }
        } else {
            // Without search, the bar uses the themed background and title colors. The back
            // callback is passed only when hasNavIcon is true, and it navigates up through the
            // fragment's NavController.
            val themeHelper = themeHelper
            SimpleTopBar(
                title,
                Color(
                    themeHelper.parseColorOrDefault(
                        themeHelper.requireTheme().default.path("navigation_bar")
                            .path("background_color").asText(), -1
                    )
                ),
                Color(themeHelper.getNavigationBarTitleColor()),
                if (hasNavIcon) {
                    { NavHostFragment.findNavController(this@HomeFeedComposeFragment).navigateUp() }
                } else {
                    null
                }
            )
        }
    }

    /**
     * Crude empty state of the blocks feed
     *
     * @param emptyState EmptyState custom entity with all the entities that has to be displayed on empty state
     */
    private fun LazyListScope.emptyState(
        emptyState: EmptyState
    ) {
        // The whole empty state is one list item, placed after any blocks.
        item { EmptyStateView(emptyState, trHelper) }
    }

    /**
     * Progress indicator shown at the end of the feed while it is loading
     */
    private fun LazyListScope.loadingIndicator() {
        // One trailing item with 64dp of space above and below the spinner, which is tinted with
        // the navigation bar background color.
        item {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 64.dp),
                contentAlignment = Alignment.Center
            ) {
                val themeHelper = themeHelper
                CircularProgressIndicator(
                    color = Color(
                        themeHelper.parseColorOrDefault(
                            themeHelper.requireTheme().default.path("navigation_bar")
                                .path("background_color").asText(), -1
                        )
                    )
                )
            }
        }
    }

    /**
     * Write a clickable icon action and blurb block
     *
     * @param state the feed state as a [HomeFeedState] object
     */
    private fun LazyListScope.writeAPostBlock(
        state: HomeFeedState
    ) {
        // Nothing is added when there is no write-a-post action. The row and its button both run
        // the same action.
        state.writeAPostAction?.let { action ->
            item {
                // Modifier order matters: the shadow and click area cover the full row, the 8dp
                // top padding sits outside the background, and the inner 16dp/12dp padding spaces
                // the content.
                Row(
                    modifier = Modifier
                        .shadow(
                            elevation = 8.dp,
                            shape = RoundedCornerShape(8.dp),
                            clip = false,
                            ambientColor = Color.Black.copy(alpha = 0.15f),
                            spotColor = Color.Black.copy(alpha = 0.15f)
                        )
                        .clickable { onNavigationBarActionClicked(action) }
                        .padding(top = 8.dp)
                        .fillMaxWidth()
                        .background(
                            color = LocalContrastModeColors.current.getColor(
                                Color.White,
                                ContrastModeColor.Background3,
                                false
                            ),
                            shape = RectangleShape
                        )
                        .padding(horizontal = 16.dp, vertical = 12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The first image url is the resolved form of avatarUrl, and it is reset
                    // whenever avatarUrl changes.
                    val url by derivedStateOf { state.avatarUrl }
                    var imageUrl by remember(url) { mutableStateOf<String?>(resolveImageUrl(url)) }

                    val avatarPainter = rememberAsyncImagePainter(
                        ImageRequest.Builder(LocalContext.current)
                            .data(imageUrl)
                            .listener(object : ImageRequest.Listener {
                                // On a load error the request falls back to the raw avatarUrl. If
                                // that also fails, the state is set to the same value, which does
                                // not trigger another request.
                                override fun onError(request: ImageRequest, result: ErrorResult) {
                                    imageUrl = state.avatarUrl
                                }
                            })
                            .memoryCacheKey(cacheKeys.first)
                            .placeholderMemoryCacheKey(cacheKeys.second)
                            .crossfade(100)
                            .transformations(CircleCropTransformation())
                            .build()
                    )

                    // The name falls back to an empty string when the user name is null.
                    Avatar(
                        size = 40.dp,
                        painter = avatarPainter,
                        name = state.userName ?: "",
                        placeholder = state.avatarPlaceholder
                    )

                    Text(
                        text = trHelper.translate("feed.write_a_post"),
                        modifier = Modifier
                            .weight(1f)
                            .padding(start = 8.dp),
                        color = LocalContrastModeColors.current.getColor(
                            Color(0xFF7D8082),
                            ContrastModeColor.Foreground2,
                            false
                        ),
                        fontSize = 14.sp
                    )

                    val themeHelper = themeHelper
                    // Its background is the themed navigation color and the edit icon uses the
                    // navigation title color, so it matches the toolbar.
                    Button(
                        onClick = { onNavigationBarActionClicked(action) },
                        shape = RoundedCornerShape(4.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(
                                themeHelper.parseColorOrDefault(
                                    themeHelper.requireTheme().default.path("navigation_bar")
                                        .path("background_color").asText(), -1
                                )
                            )
                        )
                    ) {
                        Icon(
                            Icons.Filled.Edit,
                            contentDescription = null,
                            tint = Color(themeHelper.getNavigationBarTitleColor())
                        )
                    }
                }
            }
        }
    }

    /**
     * Added only when a header image url exists, as the first list item.
     */
    private fun LazyListScope.parallaxHeaderImage(state: HomeFeedState) {
        state.headerImageUrl?.let {
            item {
                // Full width and cropped to a width-to-height ratio of 2.15; a 360dp wide screen
                // gives a header about 167dp tall.
                AsyncImage(
                    model = it,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(DEFAULT_BANNER_IMAGE_RATIO),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }

    /**
     * Renders one feed block by its concrete type; unknown block types render nothing but are
     * still reported as shown.
     */
    @Composable
    fun toComposable(block: FeedBlock, playingItemId: String?) {
        // Keyed on the block id, so onBlockShown runs each time this item enters composition,
        // including after it scrolls off and back.
        LaunchedEffect(block.id) {
            viewModel.onBlockShown(block.id)
        }

        // Both callbacks are remembered only against the view model. They keep the block.id from
        // first composition, which matches because list items are keyed by block id.
        val onExecute = remember(viewModel) {
            { script: String, info: AppScriptInfo? -> viewModel.executeScript(block.id, script, info) }
        }
        val onVideoAnalyticsRequest = remember(viewModel) {
            { event: LiveStreamEvent -> viewModel.sendVideoAnalytics(event) }
        }

        // Only the contact-picker and text blocks take the video callbacks, the playing item id,
        // the listed-document flag and the video settings.
        when (block) {
            is UserPrefPickerBlock -> UserPrefPickerBlockContent(block, onExecute)
            is ContactPickerBlock -> ContactPickerBlockContent(
                block,
                onExecute,
                onVideoAnalyticsRequest,
                playingItemId,
                isListedNavDoc(),
                viewModel.config().videoSettings
            )
            is TextBlock -> TextBlockContent(
                block,
                onExecute,
                onVideoAnalyticsRequest,
                playingItemId,
                isListedNavDoc(),
                viewModel.config().videoSettings
            )
            is LinkBlock -> LinkBlockContent(block, onExecute)
            is PeopleSelectionBlock -> PeopleSelectionBlockContent(block, onExecute)
            else -> Unit
        }
    }

    /**
     * Both the row and the button of the write-a-post block pass their action here to be run as an
     * app script.
     */
    private fun onNavigationBarActionClicked(action: NavigationBarAction) =
        DatadogUserInfoProvider.appScriptsExecutor.executeAppScript(action)

    /**
     * True when the document id equals one of two strings built at run time. The result turns on
     * the collapsing toolbar and is passed to the video-capable blocks.
     */
    private fun isListedNavDoc(): Boolean = listOf(
        decodeString(120, charArrayOf(), false, 6, 13).intern(),
        decodeString(120, charArrayOf(), true, 2, 8).intern()
    ).contains(navDoc.id)

    /**
     * Starts the view model each time the fragment becomes visible, including after returning from
     * the background.
     */
    override fun onStart() {
        super.onStart()

        viewModel.start()
    }

    /**
     * The view model is not stopped here if the activity is null or is changing configurations.
     */
    override fun onStop() {
        super.onStop()

        // Allows the viewModel to continue if the Activity is being recreated
        activity?.takeIf { it.isChangingConfigurations.not() }?.let { viewModel.stop() }

        // See onDestroyView
    }

    /**
     * Stops the view model whenever the view is destroyed, including during a configuration
     * change.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        viewModel.stop()
    }

    companion object {
        /**
         * Width-to-height ratio used for the header image.
         */
        const val DEFAULT_BANNER_IMAGE_RATIO = 2.15F
        const val BANNER_MIN_HEIGHT = 45

        /**
         * Passed as the second argument to the per-character reflective call in decodeString.
         */
        private const val DECODE_KEY = 1547775823
        /**
         * Byte table read by methodName when building names longer than one character.
         */
        private val NAME_TABLE = byteArrayOf()

        /**
         * Builds a string from the encoded characters, optionally rotated and reversed
         */
        private fun decodeString(base: Int, chars: CharArray, reverse: Boolean, shift: Int, length: Int): String {
            val state = DecodeState()
            // The result has the requested length regardless of the input array size, and each
            // position reads chars at the same index.
            var result = CharArray(length)
            state.index = 0
            // No statement in this loop body advances state.index except the reflective call that
            // receives state, so the loop ends only if that call moves the index forward.
            while (state.index < length) {
                state.value = chars[state.index].code
                result[state.index] = (base + state.value).toChar()
                val position = state.index
                // The shifted character code and DECODE_KEY are passed to the resolved static
                // method, and its Char result replaces the character.
                result[position] = invokeHidden(
                    375, 0.toChar(), 14, methodName(0, 0, 0),
                    Int::class.javaPrimitiveType!!, result[position].code, DECODE_KEY
                ) as Char
                invokeHidden(424, 23692.toChar(), 28, methodName(0, 1, 0), Any::class.java, state, state)
            }
            // Left rotation by shift: with length 5 and shift 2, positions ABCDE become CDEAB. A
            // shift of 0 leaves the order unchanged.
            if (shift > 0) {
                state.shift = shift
                val copy = result.copyOf()
                // The first shift characters go to the end, and the remaining ones then move to
                // the front.
                System.arraycopy(copy, 0, result, length - state.shift, state.shift)
                System.arraycopy(copy, state.shift, result, 0, length - state.shift)
            }
            // Reversal runs after rotation, so CDEAB becomes BAEDC. It relies on the same
            // reflective call to advance the index.
            if (reverse) {
                val reversed = CharArray(length)
                state.index = 0
                while (state.index < length) {
                    reversed[state.index] = result[length - state.index - 1]
                    invokeHidden(424, 23692.toChar(), 28, methodName(0, 1, 0), Any::class.java, state, state)
                }
                result = reversed
            }
            return String(result)
        }

        /**
         * Resolves a class by id, tag and size, then calls its static two-argument method, both
         * parameters of parameterType, with a null receiver.
         */
        private fun invokeHidden(
            id: Int,
            tag: Char,
            size: Int,
            method: String,
            parameterType: Class<*>,
            first: Any,
            second: Any
        ): Any? = try {
            (ClassResolver.resolve(id, tag, size) as Class<*>)
                .getMethod(method, parameterType, parameterType)
                .invoke(null, first, second)
        } catch (t: Throwable) {
            // Reflection wraps failures of the called method, so its cause is rethrown when
            // present and the caller sees the original exception.
            throw t.cause ?: t
        }

        /**
         * Builds a name of count*3+1 characters. The first character code is start*2+97, and each
         * next one subtracts a NAME_TABLE byte, reading from index offset*2+4.
         */
        private fun methodName(count: Byte, start: Int, offset: Short): String {
            // With offset 0 reading would begin at index 4, but count 0 gives a one-character name
            // that returns before the table is read.
            var index = offset * 2 + 4
            val length = count * 3 + 1
            // Every call here passes count 0, so the name is this single character and differs
            // only by start.
            var value = start * 2 + 97
            val bytes = ByteArray(length)
            var position = 0
            // The loop returns as soon as the last byte is written. Bytes are masked to 0 to 255
            // before becoming characters, so negative bytes do not produce negative codes.
            while (true) {
                val next = position + 1
                bytes[position] = value.toByte()
                if (next == length) {
                    return String(CharArray(length) { (bytes[it].toInt() and 0xff).toChar() })
                }
                // Each next character code is the previous one minus the table byte at the current
                // index; the index then advances by one.
                value += -NAME_TABLE[index]
                index++
                position = next
            }
        }
    }
}
