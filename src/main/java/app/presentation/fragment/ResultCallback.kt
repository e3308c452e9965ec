package app.presentation.fragment

// Shows the favourite state that a toggle reports; after a failure that is the state as it was.
class ResultCallback(val fragment: ArticleDetailFragment, val kind: Int) : (Boolean?, Boolean?) -> Unit {
    override fun invoke(success: Boolean?, favorite: Boolean?) {
        // A null favorite shows as not favourite. success is not read.
        fragment.showFavorite(favorite == true)
    }
}
