package zalroria.ikara.ikarasdk.core.repository

import com.google.firebase.database.DataSnapshot
import zalroria.ikara.ikarasdk.core.data.Resource2

object CollaboratorIdMapper : Function1<DataSnapshot, Resource2<String>> {
    override fun invoke(it: DataSnapshot): Resource2<String> {
        // The node's value as text; an unset collaborator id reads as an empty string.
        return Resource2.Success(it.value?.toString() ?: "")
    }
}
