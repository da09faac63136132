package com.talderex.item;

import net.minecraft.core.NonNullList;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ContainerInput;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

/**
 * La mochila: un menu vanilla de 3 filas. Sus cosas viajan con el objeto (el componente
 * CONTAINER del ItemStack).
 */
public final class Mochila {

    public static final int HUECOS = 27;

    private Mochila() {}

    public static void abrir(Player j, ItemStack mochila) {
        j.openMenu(new SimpleMenuProvider(
                (id, inventario, jugador) ->
                        new Menu(id, inventario, new Contenido(mochila), mochila),
                mochila.getHoverName()));
    }

    /** 27 casillas que nacen del componente del objeto y vuelven a el al cambiar. */
    static final class Contenido extends SimpleContainer {
        private final ItemStack mochila;
        /**
         * Starts true so the setItem calls during loading don't write back to the component before
         * all slots are filled.
         */
        private boolean cargando = true;

        Contenido(ItemStack mochila) {
            super(HUECOS);
            this.mochila = mochila;
            NonNullList<ItemStack> cosas = NonNullList.withSize(HUECOS, ItemStack.EMPTY);
            mochila.getOrDefault(DataComponents.CONTAINER, ItemContainerContents.EMPTY).copyInto(cosas);
            for (int i = 0; i < HUECOS; i++) setItem(i, cosas.get(i));
            cargando = false;
        }

        @Override
        public void setChanged() {
            super.setChanged();
            if (cargando) return;   // rellenar no cuenta como cambio
            NonNullList<ItemStack> cosas = NonNullList.withSize(HUECOS, ItemStack.EMPTY);
            for (int i = 0; i < HUECOS; i++) cosas.set(i, getItem(i));
            // Every change rewrites the whole CONTAINER component on the same ItemStack, so the
            // contents travel with the item.
            mochila.set(DataComponents.CONTAINER, ItemContainerContents.fromItems(cosas));
        }
    }

    static final class Menu extends ChestMenu {
        private final ItemStack abierta;

        Menu(int id, Inventory inventario, Contenido contenido, ItemStack abierta) {
            super(MenuType.GENERIC_9x3, id, inventario, contenido, 3);
            this.abierta = abierta;
        }

        /**
         * La mochila abierta no se puede tocar, y ninguna mochila (en el cursor o cambiada
         * desde la barra rapida o la otra mano) entra en las casillas de la mochila.
         */
        private boolean prohibido(int hueco, int boton, ContainerInput tipo, Player j) {
            // Out-of-range indices, such as clicks outside the window, are allowed through.
            if (hueco < 0 || hueco >= this.slots.size()) return false;
            ItemStack ahi = this.slots.get(hueco).getItem();
            // Identity comparison: only this exact open stack is blocked, not other backpacks.
            if (ahi == abierta) return true;
            ItemStack enMano = getCarried();
            // The first 27 slots belong to the backpack; the rest are the player's inventory.
            boolean dentro = hueco < Mochila.HUECOS;
            return dentro && (esMochila(enMano)
                    || (tipo == ContainerInput.SWAP && (boton >= 0 && boton < 9 || boton == Inventory.SLOT_OFFHAND)
                        && esMochila(j.getInventory().getItem(boton))));
        }

        private static boolean esMochila(ItemStack s) {
            return s.getItem() == Objetos.MOCHILA;
        }

        @Override
        public void clicked(int hueco, int boton, ContainerInput tipo, Player j) {
            if (!prohibido(hueco, boton, tipo, j)) {
                super.clicked(hueco, boton, tipo, j);
            }
        }

        @Override
        public ItemStack quickMoveStack(Player j, int hueco) {
            // shift+click: ninguna mochila del inventario entra en la mochila; el resto va y viene
            if (hueco >= Mochila.HUECOS && esMochila(this.slots.get(hueco).getItem())) {
                return ItemStack.EMPTY;
            }
            return super.quickMoveStack(j, hueco);
        }
    }
}
