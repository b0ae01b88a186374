/*
 * Turns a successful effect-list response into the EffectRepository.effects list. Selection comes
 * from the fragment's stored stickers, and the user's VIP level sets which entries need VIP. A
 * "NONE" entry always sits at index 0, followed by one Effect per response model in response
 * order.
 */
package zalroria.ikara.ikarasdk.ui.mainComponent.record

import model.Effect
import repository.EffectRepository
import response.EffectListResponse
import zalroria.ikara.ikarasdk.R.string as StringRes
import zalroria.ikara.ikarasdk.core.data.Resource2

internal class EffectListBuilder(private val recordFragment: RecordFragment2) :
    Function1<Resource2.Success<EffectListResponse>, Unit> {
    override fun invoke(resource: Resource2.Success<EffectListResponse>) {
        val effects = ArrayList<Effect>()
        // The "none" entry stays selected unless a stored sticker is selected
        effects.add(
            Effect(
                id = "NONE",
                name = recordFragment.context?.getString(StringRes.prepare_record_none),
                slot = EffectRepository.slotEffect,
                isNeedVip = false
            )
        )

        // Becomes false once any model matches a stored sticker that is selected, and a model with
        // no stored sticker leaves it unchanged.
        var isNoneSelect = true
        resource.data.deepAREffectModels.forEach { deepAREffectModel ->
            val stickerStorage =
                recordFragment.stickerStorages.firstOrNull { it.id == deepAREffectModel._id }

            if (stickerStorage?.isSelected == true) isNoneSelect = false

            // Users without VIP info count as level 0. For example, level 0 against minVipLevel 1
            // needs VIP.
            val userVipLevel = recordFragment.user?.vipInfo?.vipLevel ?: 0
            // A null minVipLevel counts as 0, so that effect never needs VIP.
            effects.add(
                Effect(
                    id = deepAREffectModel._id,
                    name = deepAREffectModel.name,
                    slot = EffectRepository.slotEffect,
                    isSelected = stickerStorage?.isSelected == true,
                    isNeedVip = userVipLevel < (deepAREffectModel.minVipLevel ?: 0),
                    sticker = deepAREffectModel,
                    assets = deepAREffectModel.resourceUrl,
                    assetsLocalPath = stickerStorage?.assetsLocalPath
                )
            )
        }

        // Index 0 holds the NONE entry added first, so it ends up selected only when no stored
        // sticker was selected.
        effects[0].isSelected = isNoneSelect
        // The list is replaced as a whole, only after every entry is built.
        EffectRepository.effects = effects
    }
}
