package data

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.ralrofen.common.router.provider.ISparkProvider

/** What other modules ask of Spark (found by type through SparkProvider): its search filters. */
@Route(path = "/spark/sparkProvider")
class SparkProviderImpl : ISparkProvider {

    override fun getFilterParams(): Map<String, Any> = CardDataManger.getInstance().getSearchMap()

    override fun init(context: Context?) {}
}
