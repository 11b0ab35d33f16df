package com.github.galtevo.mobmarket.block;

import com.github.galtevo.mobmarket.blockentity.MobMarketBlockEntity;
import com.github.galtevo.mobmarket.client.BoundarySelectionHandler;
import com.github.galtevo.mobmarket.util.TeamProtectionHelper;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.network.NetworkHooks;

import org.jetbrains.annotations.Nullable;

/**
 * Every wood variant uses this class. The state holds a horizontal facing and an attach face, and
 * placement only ever produces FLOOR or WALL.
 */
public class MobMarketBlock extends Block implements EntityBlock {
    public static final EnumProperty<AttachFace> FACE = BlockStateProperties.f_61376_; // Attach face (floor, wall, ceiling)

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Both properties must be declared here. Otherwise the constructor's default state would
        // fail when it sets them.
        builder.m_61104_(HorizontalDirectionalBlock.f_54117_, FACE);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // Render using the block model
        return RenderShape.MODEL;
    }


    // Shapes per attach face and horizontal facing, in pixel coordinates
    private static final VoxelShape FLOOR_NORTH = Shapes.m_83110_(
            Block.m_49796_(7, 0, 3, 9, 15, 5), // Bottom slender shaft
            Block.m_49796_(1, 7, 5, 15, 14, 6.5) // Top inventory face
    );
    /**
     * These shapes mirror or rotate FLOOR_NORTH. For SOUTH, z is mirrored as 16 - z: the shaft at
     * 3..5 becomes 11..13, and the face at 5..6.5 becomes 9.5..11.
     */
    private static final VoxelShape FLOOR_SOUTH = Shapes.m_83110_(Block.m_49796_(7, 0, 11, 9, 15, 13), Block.m_49796_(1, 7, 9.5, 15, 14, 11));
    private static final VoxelShape FLOOR_EAST = Shapes.m_83110_(Block.m_49796_(11, 0, 7, 13, 15, 9), Block.m_49796_(9.5, 7, 1, 11, 14, 15));
    private static final VoxelShape FLOOR_WEST = Shapes.m_83110_(Block.m_49796_(3, 0, 7, 5, 15, 9), Block.m_49796_(5, 7, 1, 6.5, 14, 15));
    /**
     * For wall shapes, facing names the side that touches the supporting block. WALL_NORTH sits at
     * z 0..2.5, against the north neighbour that the survival check tests.
     */
    private static final VoxelShape WALL_NORTH = Shapes.m_83124_(
            Block.m_49796_(1, 7, 1, 15, 14, 2.5), // Shallow main body (thin depth)
            Block.m_49796_(2, 12, 0, 14, 13, 1), // Front 'lip' slab
            Block.m_49796_(2, 8, 0, 14, 9, 1) // Front visible bottom face (for bottom view)
    );
    private static final VoxelShape WALL_SOUTH = Shapes.m_83124_(
            Block.m_49796_(1, 7, 13.5, 15, 14, 15), // Main body
            Block.m_49796_(2, 12, 15, 14, 13, 16), // Lip protrudes to +Z
            Block.m_49796_(2, 8, 15, 14, 9, 16) // Bottom visible from below
    );
    private static final VoxelShape WALL_EAST = Shapes.m_83124_(
            Block.m_49796_(13.5, 7, 1, 15, 14, 15), // Main body
            Block.m_49796_(15, 12, 2, 16, 13, 14), // Lip protrudes to +X
            Block.m_49796_(15, 8, 2, 16, 9, 14) // Bottom visible from below
    );
    private static final VoxelShape WALL_WEST = Shapes.m_83124_(
            Block.m_49796_(1, 7, 1, 2.5, 14, 15), // Main body
            Block.m_49796_(0, 12, 2, 1, 13, 14), // Lip protrudes to -X
            Block.m_49796_(0, 8, 2, 1, 9, 14) // Bottom visible from below
    );


    public MobMarketBlock(BlockBehaviour.Properties properties) {
        super(properties);

        // Set default state
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(HorizontalDirectionalBlock.f_54117_, Direction.NORTH)
                .m_61124_(FACE, AttachFace.FLOOR));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        Direction facing = state.m_61143_(HorizontalDirectionalBlock.f_54117_);
        AttachFace face = state.m_61143_(FACE);

        if (face == AttachFace.FLOOR) {
            return switch (facing) {
                case SOUTH -> FLOOR_SOUTH;
                case EAST -> FLOOR_EAST;
                case WEST -> FLOOR_WEST;
                default -> FLOOR_NORTH;
            };
        } else { // WALL or CEILING
            // CEILING falls through to the wall shapes. Placement never produces it, but a state
            // set by other means still gets a shape.
            return switch (facing) {
                case SOUTH -> WALL_SOUTH;
                case EAST -> WALL_EAST;
                case WEST -> WALL_WEST;
                default -> WALL_NORTH;
            };
        }
    }

    @Override
    public float m_7749_(BlockState state, BlockGetter worldIn, BlockPos pos) {
        // Full shade brightness (no ambient occlusion darkening)
        return 1.0F;
    }

    @Override
    public boolean m_7420_(BlockState state, BlockGetter worldIn, BlockPos pos) {
        // Let skylight pass through the block
        return true;
    }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        AttachFace face = state.m_61143_(FACE);
        Direction facing = state.m_61143_(HorizontalDirectionalBlock.f_54117_);

        if (face == AttachFace.FLOOR) {
            return m_49863_(level, pos.m_7495_(), Direction.UP);
        } else if (face == AttachFace.WALL || face == AttachFace.CEILING) {
            // Check the supporting block behind the wall-mounted block
            BlockPos supportPos = pos.m_121945_(facing);
            // Check solid face towards the market block
            return level.m_8055_(supportPos).m_60783_(level, supportPos, facing.m_122424_());
        }
        return false;
    }

    @Nullable
    @Override
    public BlockState m_5573_(BlockPlaceContext context) {
        // Returning null cancels placement. That happens for ceiling clicks and for any spot where
        // the market could not survive.
        Direction clickedFace = context.m_43719_();
        BlockState state;

        // Determine FACE based on clicked surface
        if (clickedFace == Direction.DOWN) {
            // Ceiling placement is not supported
            return null;
        } else if (clickedFace == Direction.UP) {
            state = m_49966_().m_61124_(FACE, AttachFace.FLOOR)
                    .m_61124_(HorizontalDirectionalBlock.f_54117_, context.m_8125_()); // Facing determined by player look horizontal
        } else { // Clicked a side face (North, South, East, West)
            // Attach to wall, orient the block away from the wall it's placed on
            state = m_49966_().m_61124_(FACE, AttachFace.WALL)
                    .m_61124_(HorizontalDirectionalBlock.f_54117_, clickedFace.m_122424_()); // Face opposite the clicked side
        }

        // Check if the state can survive (mainly checks support block)
        return state.m_60710_(context.m_43725_(), context.m_8083_()) ? state : null;
    }

    @Override
    public void m_6402_(Level level, BlockPos pos, BlockState state, @Nullable LivingEntity placer, ItemStack stack) {
        super.m_6402_(level, pos, state, placer, stack);
        // Ownership is set on the server only. An entity that already has an owner keeps it.
        if (!level.f_46443_ && placer instanceof Player player) {
            BlockEntity blockEntity = level.m_7702_(pos);
            if (blockEntity instanceof MobMarketBlockEntity marketBE && marketBE.getOwnerUUID() == null) {
                marketBE.setOwner(player);
            }
        }
    }


    // --- Block Entity Link ---
    @Nullable
    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Return the BlockEntity instance linked to this block type
        return new MobMarketBlockEntity(pos, state);
    }

    // Ticker for the Block Entity (server-side and client-side ticks)
    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // One ticker serves both sides. The instanceof check filters block entities rather than
        // the type argument.
        return (lvl, pos, st, be) -> {
            if (be instanceof MobMarketBlockEntity marketBE) {
                if (!lvl.m_5776_()) {
                    MobMarketBlockEntity.serverTick(lvl, pos, st, marketBE);
                } else {
                    // Client-side tick
                    MobMarketBlockEntity.clientTick(lvl, pos, st, marketBE);
                }
            }
        };
    }


    // --- Interaction ---
    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Primary interaction hand
        if (hand != InteractionHand.MAIN_HAND) {
            // Returning PASS for the off hand stops a single click from being handled twice.
            return InteractionResult.PASS;
        }

        BlockEntity blockEntity = level.m_7702_(pos);
        if (blockEntity instanceof MobMarketBlockEntity marketBE) {

            // --- Claim Ownership if Unowned ---
            if (marketBE.getOwnerUUID() == null) {
                // Allow anyone to claim an ownerless block
                marketBE.setOwner(player);
                if (!level.f_46443_) {
                    player.m_213846_(Component.m_237115_("message.mobmarket.claimed_ownership")); // Send message
                }
            }

            // --- Check Access Permissions ---
            // Only do detailed checks server-side
            if (!marketBE.isPublic() && player instanceof ServerPlayer serverPlayer) {
                boolean canAccess = TeamProtectionHelper.canAccess(serverPlayer, marketBE.getOwnerUUID(), !marketBE.isPublic());
                if (!canAccess) {
                    if (!level.f_46443_) { // Send message only on server
                        player.m_213846_(Component.m_237110_("message.mobmarket.no_access", marketBE.getOwnerName()));
                    }
                    return InteractionResult.m_19078_(level.f_46443_); // Consume action but don't open GUI
                }
            }

            // --- Handle Boundary Selection (Sneak + Right Click with empty hand) ---
            if (player.m_6144_() && player.m_21120_(hand).m_41619_()) {
                // The boundary selection state lives on the client. The server only consumes the
                // click, so no GUI opens while sneaking with an empty hand.
                if (level.f_46443_) { // Client-side execution
                    BoundarySelectionHandler.toggleSelectionMode(pos);
                }
                return InteractionResult.m_19078_(level.f_46443_); // Consume action
            }

            // --- Open GUI ---
            if (!level.f_46443_ && player instanceof ServerPlayer serverPlayer) {
                // The position is sent with the open request so the client-side menu can locate
                // this block entity.
                NetworkHooks.openScreen(serverPlayer, marketBE, pos);
            }

            return InteractionResult.m_19078_(level.f_46443_); // Consume action
        }

        return InteractionResult.PASS; // Not a Mob Market block entity
    }

    // --- Dropping Contents ---
    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean isMoving) {
        // A state-only change such as a new facing keeps the inventory. Swapping to a different
        // wood variant still counts as a new block and drops the contents.
        if (state.m_60734_() != newState.m_60734_()) { // Block is being replaced or removed
            BlockEntity blockentity = level.m_7702_(pos);
            if (blockentity instanceof MobMarketBlockEntity marketBE) {
                // Drop inventory contents
                ItemStackHandler inventory = marketBE.getInventory(); // Get the handler
                for(int i = 0; i < inventory.getSlots(); ++i) {
                    ItemStack stack = inventory.getStackInSlot(i);
                    if (!stack.m_41619_()) {
                        Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), stack);
                    }
                }
                // Comparator updates
                level.m_46717_(pos, this);

            }
            // Super runs only when the block itself changes, after the contents have been read,
            // because the block entity is removed here.
            super.m_6810_(state, level, pos, newState, isMoving);
        }
    }

}
