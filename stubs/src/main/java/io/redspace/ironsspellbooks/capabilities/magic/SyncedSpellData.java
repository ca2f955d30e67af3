// Stand-in for Iron's Spells 'n Spellbooks' SyncedSpellData: the casting state that Iron's sends to clients.
package io.redspace.ironsspellbooks.capabilities.magic;

import io.redspace.ironsspellbooks.api.entity.IMagicEntity;

import net.minecraft.world.entity.LivingEntity;

public class SyncedSpellData {
    private LivingEntity livingEntity;

    public SyncedSpellData(LivingEntity livingEntity) {
        this.livingEntity = livingEntity;
    }

    /** Sends the data to the clients: their copy of a magic entity takes it (in the host, the same entity). */
    public void doSync() {
        if (livingEntity instanceof IMagicEntity magicEntity) magicEntity.setSyncedSpellData(this);
    }
}
