/*
 * Forwards each shadowed native method of IkaraRecorder's companion to one LiveEffectEngine,
 * mostly one to one, so recorder code under test drives that engine. Tests can then read the
 * engine's state afterwards.
 */
package zalroria.ikara.nativelib.shadows;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import zalroria.ikara.nativelib.liveeffect.LiveEffectEngine;

/**
 * Robolectric shadow of IkaraRecorder's external methods (they live on its companion object), so
 * that they run on the stand-in engine LiveEffectEngine instead of the native library liveEffect.
 * Registered for the whole run in robolectric.properties, with the recorder's package instrumented.
 */
@Implements(className = "zalroria.ikara.nativelib.record.IkaraRecorder$Companion", isInAndroidSdk = false)
public class ShadowIkaraRecorder {
    /**
     * One static engine serves every shadow instance and any test that reads LiveEffectEngine
     * directly. State such as the current frame, the playing flag or created therefore carries
     * from call to call, and this class resets none of it between tests.
     */
    private static final LiveEffectEngine engine = LiveEffectEngine.INSTANCE;

    @Implementation protected void nativeSetDefaultStreamValues(int sampleRate, int framesPerBurst, int maxPower) {
        engine.setDefaultStreamValues(sampleRate, framesPerBurst, maxPower);
    }

    @Implementation protected boolean create() { return engine.create(); }
    @Implementation protected void destroy() { engine.destroy(); }
    @Implementation protected void stop() { engine.stop(); }
    @Implementation protected void pause() { engine.pause(); }
    /**
     * Methods with the native prefix call the engine method named without it; nativeStart goes to
     * engine.start.
     */
    @Implementation protected void nativeStart() { engine.start(); }
    @Implementation protected void setBeatVolume(int value) { engine.setBeatVolume(value); }
    @Implementation protected void setVocalVolume(int value) { engine.setVocalVolume(value); }
    @Implementation protected void setDelay(int value) { engine.setDelay(value); }
    @Implementation protected boolean setAPI(int api) { return engine.setAPI(api); }
    /**
     * Both AAudio queries answer true without reaching the engine, so recorder code that decides
     * from them always sees AAudio as recommended and supported.
     */
    @Implementation protected boolean isAAudioRecommended() { return true; }
    @Implementation protected boolean isAAudioSupported() { return true; }
    @Implementation protected int getSampleRate() { return engine.getSampleRate(); }
    @Implementation protected void setIsPlaySoundMC(boolean value) { engine.setIsPlaySoundMC(value); }
    @Implementation protected boolean isGenSoundTouch() { return engine.isGenSoundTouch(); }
    @Implementation protected void setIsMC(boolean onMic, boolean startMic) { engine.setIsMC(onMic, startMic); }
    @Implementation protected boolean isGenSoundMC() { return engine.isGenSoundMC(); }
    /**
     * These read and set the engine's frame and playing flag on each call; nothing is cached here.
     */
    @Implementation protected void nativeSetCurrentFrame(long frame) { engine.setCurrentFrame(frame); }
    @Implementation protected long nativeGetCurrentFrame() { return engine.getCurrentFrame(); }
    @Implementation protected boolean nativeGetIsPlaying() { return engine.getPlaying(); }
    @Implementation protected void setFloatArray(float[] floats, int length, boolean isModeRecord) {
        engine.setFloatArray(floats, length, isModeRecord);
    }
    @Implementation protected void setFloatArrayMC(float[] floats, int length) { engine.setFloatArrayMC(floats, length); }
    @Implementation protected void nativeSetEarBack(boolean on) { engine.setEarBack(on); }
    @Implementation protected void nativeSetReverb(int value) { engine.setReverb(value); }
    @Implementation protected void nativeSetBass(int value) { engine.setBass(value); }
    @Implementation protected void nativeSetTreble(int value) { engine.setTreble(value); }
    @Implementation protected void nativeSetVariableDelay(int value) { engine.setVariableDelay(value); }
    /**
     * Each ring reset is forwarded separately, so resetting one ring leaves the other untouched.
     */
    @Implementation protected void resetRingFloat() { engine.resetRingFloat(); }
    @Implementation protected void resetRingMCFloat() { engine.resetRingMCFloat(); }
}
