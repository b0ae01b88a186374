/*
 * Sets local file paths on the shared catalog entries whose sound file FileUtils reports as
 * present.
 */
package zalroria.ikara.ikarasdk.utils;

import model.SoundForMCModel;

public final class SoundMcMigrator {

    public final void migrationListSound() {
        for (SoundForMCModel soundHost : SoundMcCatalog.INSTANCE.getSoundsMc()) {
            FileUtils.Companion fileUtilsCompanion = FileUtils.Companion;
            // Entries without a file keep whatever path they already had.
            if (fileUtilsCompanion.checkFileSoundMc(soundHost.getId())) {
                String pathLocal = fileUtilsCompanion.getFileSoundForMC(soundHost.getId());
                soundHost.setLocalPathSound(pathLocal);
            }
        }
    }
}
