/*
 * Produces the sound and particle feedback for a scrapper block, with every effect placed relative
 * to the block's FACING property. Each public method returns at once when level.m_5776_() is true,
 * then plays sounds at a facing-dependent point one block above pos. playHitEffects and
 * playScrapSuccessEffects go on to particles only when the level is a ServerLevel. Particle bursts
 * are built from repeated spawnParticleGroup calls, all drawing from one shared static Random.
 */
package com.selmerix.item_scrapper.blocks;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ScrapperEffects {

    /**
     * Shared by every method for pitch jitter and particle scatter, so the order of calls changes
     * which values each effect gets.
     */
    private static final Random random = new Random();

    public static void playItemPickupSound(Level level, BlockPos pos, BlockState state) {
        if (level.m_5776_()) return;

        Direction direction = state.m_61143_(ScrapperBlock.FACING);
        float[] base = getBaseOffsetsByFacing(direction);

        double x = pos.m_123341_() + base[0], y = pos.m_123342_() + 1.0, z = pos.m_123343_() + base[2];
        // The final float is uniform in [0.8, 1.2), so repeated pickups do not sound identical.
        level.m_6263_(null, x, y, z, SoundEvents.f_12019_, SoundSource.PLAYERS, 0.8f, 0.8f + random.nextFloat() * 0.4f);
    }

    public static void playItemPlaceSound(Level level, BlockPos pos, BlockState state) {
        if (level.m_5776_()) return;

        Direction direction = state.m_61143_(ScrapperBlock.FACING);
        float[] base = getBaseOffsetsByFacing(direction);

        double x = pos.m_123341_() + base[0], y = pos.m_123342_() + 1.0, z = pos.m_123343_() + base[2];
        level.m_6263_(null, x, y, z, SoundEvents.f_12013_, SoundSource.BLOCKS, 0.9f, 0.8f + random.nextFloat() * 0.4f);
    }

    public static void playHitEffects(Level level, BlockPos pos, double attackStrength) {
        if (level.m_5776_()) return;

        BlockState state = level.m_8055_(pos);
        Direction direction = state.m_61143_(ScrapperBlock.FACING);
        float[] base = getBaseOffsetsByFacing(direction);

        double x = pos.m_123341_() + base[0], y = pos.m_123342_() + 1.0, z = pos.m_123343_() + base[2];
        // Two separate draws, so the two layered sounds below get independent pitches.
        float pitch1 = 0.8f + random.nextFloat() * 0.4f;
        float pitch2 = 0.8f + random.nextFloat() * 0.4f;

        level.m_6263_(null, x, y, z, SoundEvents.f_11668_, SoundSource.BLOCKS, 0.8f, pitch1);
        level.m_6263_(null, x, y, z, SoundEvents.f_11998_, SoundSource.BLOCKS, 0.5f, pitch2);

        if (level instanceof ServerLevel serverLevel) {
            BlockEntity be = level.m_7702_(pos);
            float progress = 0;
            // Without a ScrapperBlockEntity at pos, progress stays 0 and only the base particle
            // group is spawned.
            if (be instanceof ScrapperBlockEntity scrapperBE) progress = scrapperBE.getProgress();

            spawnProgressiveHitParticles(serverLevel, pos, state, attackStrength, progress);
        }
    }

    public static void playScrapSuccessEffects(Level level, BlockPos pos) {
        if (level.m_5776_()) return;

        BlockState state = level.m_8055_(pos);
        Direction direction = state.m_61143_(ScrapperBlock.FACING);
        float[] base = getBaseOffsetsByFacing(direction);

        double x = pos.m_123341_() + base[0], y = pos.m_123342_() + 1.0, z = pos.m_123343_() + base[2];
        float pitch1 = 0.8f + random.nextFloat() * 0.4f;
        // Narrower and lower range than pitch1: uniform in [0.5, 0.8).
        float pitch2 = 0.5f + random.nextFloat() * 0.3f;

        level.m_6263_(null, x, y, z, SoundEvents.f_11665_, SoundSource.BLOCKS, 1.5f, pitch1);
        level.m_6263_(null, x, y, z, SoundEvents.f_11871_, SoundSource.BLOCKS, 0.75f, pitch2);

        if (level instanceof ServerLevel serverLevel) spawnSuccessParticles(serverLevel, pos, state);
    }

    // Horizontal offset inside the block where effects are centered, depending on facing
    private static float[] getBaseOffsetsByFacing(Direction direction) {
        return switch (direction) {
            case NORTH -> new float[]{0.0f, 0.0f, 0.5f};
            case SOUTH -> new float[]{1.0f, 0.0f, 0.5f};
            case EAST -> new float[]{0.5f, 0.0f, 0.0f};
            case WEST -> new float[]{0.5f, 0.0f, 1.0f};
            default -> new float[]{0.5f, 0.0f, 0.5f};
        };
    }

    private static void spawnProgressiveHitParticles(ServerLevel level, BlockPos pos, BlockState state, double attackStrength, float progress) {
        Direction direction = state.m_61143_(ScrapperBlock.FACING);
        float[] base = getBaseOffsetsByFacing(direction);

        // Truncates toward zero: strength 1.0 gives 8, halves 4, thirds 2; strength 0.5 gives 5
        // (5.5 truncated), halves 2, thirds 1. A count of zero or less makes the group loop spawn
        // nothing.
        int particleCount = (int)(3 + attackStrength * 5);

        spawnParticleGroup(level, pos, base, ParticleTypes.f_123797_, particleCount, attackStrength, 0.6, 0.2, true);

        // Strict thresholds, so progress of exactly 0.3 still gets only the base group; above 0.6
        // all five groups run.
        if (progress > 0.3f) {
            spawnParticleGroup(level, pos, base, ParticleTypes.f_123762_, particleCount / 2, attackStrength, 0.4, 0.15, true);
            spawnParticleGroup(level, pos, base, ParticleTypes.f_123797_, particleCount / 2, attackStrength * 1.2, 0.5, 0.25, true);
        }

        if (progress > 0.6f) {
            spawnParticleGroup(level, pos, base, ParticleTypes.f_123745_, particleCount / 3, attackStrength, 0.4, 0.2, true);
            spawnParticleGroup(level, pos, base, ParticleTypes.f_123808_, particleCount / 2, attackStrength, 0.6, 0.3, true);
        }
    }

    private static void spawnParticleGroup(ServerLevel level, BlockPos pos, float[] base, ParticleOptions particle, int count, double strength, double circleSize, double heightFactor, boolean withVelocity) {
        for (int i = 0; i < count; i++) {
            // x and z are uniform in [-circleSize/2, circleSize/2), e.g. circleSize 0.6 spreads
            // ±0.3 around the base point.
            double x = random.nextDouble() * circleSize - circleSize / 2;
            double y = random.nextDouble() * heightFactor;
            double z = random.nextDouble() * circleSize - circleSize / 2;

            // Horizontal velocity spans ±0.05 × strength and vertical [0, 0.1 × strength), so
            // stronger hits throw particles farther; without velocity all three are zero.
            double vx = withVelocity ? (random.nextDouble() - 0.5) * 0.1 * strength : 0;
            double vy = withVelocity ? random.nextDouble() * 0.1 * strength : 0;
            double vz = withVelocity ? (random.nextDouble() - 0.5) * 0.1 * strength : 0;

            // Each iteration spawns a single particle at its own jittered position, rather than
            // passing count through in one call.
            level.m_8767_(particle, pos.m_123341_() + base[0] + x, pos.m_123342_() + 1 + y, pos.m_123343_() + base[2] + z, 1, vx, vy, vz, strength * 0.1);
        }
    }

    private static void spawnSuccessParticles(ServerLevel level, BlockPos pos, BlockState state) {
        Direction direction = state.m_61143_(ScrapperBlock.FACING);
        float[] base = getBaseOffsetsByFacing(direction);

        // 20 passes of 2 + 1 + 1 give 80 scattered particles; the third group uses half strength,
        // so its motion is half as wide.
        for (int i = 0; i < 20; i++) {
            spawnParticleGroup(level, pos, base, ParticleTypes.f_123808_, 2, 1.0, 0.8, 0.4, true);

            spawnParticleGroup(level, pos, base, ParticleTypes.f_123745_, 1, 1.0, 0.6, 0.3, true);

            spawnParticleGroup(level, pos, base, ParticleTypes.f_123762_, 1, 0.5, 0.8, 0.4, true);
        }

        // One extra particle with no velocity and only 0.1 spread, so it stays close to the base
        // point.
        spawnParticleGroup(level, pos, base, ParticleTypes.f_123747_, 1, 1.0, 0.1, 0.1, false);
    }

}
