// Stand-in for Mixin (plain): applies the mod's mixin config to target classes as they load, with ASM.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.SimpleRemapper;
import org.objectweb.asm.tree.*;

/**
 * Covers what the mod's mixins use: shadow fields (mutable), unique fields with initialisers, added
 * interfaces and methods, {@code @Inject} at HEAD, RETURN and TAIL (cancellable) and
 * {@code @ModifyVariable} on arguments at HEAD, {@code @Redirect} of a method call. A {@code @Pseudo}
 * mixin whose target is absent is skipped.
 */
public final class MixinApplier implements Opcodes {
    private static final String CI = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";
    private static final String CIR = "org/spongepowered/asm/mixin/injection/callback/CallbackInfoReturnable";
    private final Function<String, byte[]> bytes;
    private final Map<String, List<ClassNode>> byTarget = new HashMap<>();
    private final Map<ClassNode, Integer> priority = new HashMap<>();
    /** "Mixin -> target" for each mixin applied, and warnings for injections that found no target. */
    public final List<String> applied = new ArrayList<>();
    public final List<String> problems = new ArrayList<>();
    private final Set<String> mixins = new HashSet<>();

    /** @param bytes class bytes by internal name, or null when absent */
    public MixinApplier(Function<String, byte[]> bytes, String configJson) {
        this.bytes = bytes;
        JsonObject config = JsonParser.parseString(configJson).getAsJsonObject();
        String pkg = config.get("package").getAsString().replace('.', '/');
        // All three sections are read and applied on every side, while Mixin applies the client
        // list only on a client and the server list only on a dedicated server.
        for (String section : new String[]{"mixins", "client", "server"}) {
            if (!config.has(section)) continue;
            for (JsonElement e : config.getAsJsonArray(section)) add(pkg + "/" + e.getAsString().replace('.', '/'));
        }
        byTarget.values().forEach(l -> l.sort(Comparator.comparingInt(priority::get)));
    }

    private void add(String name) {
        byte[] b = bytes.apply(name);
        if (b == null) { problems.add("missing mixin class " + name); return; }
        ClassNode node = read(b);
        mixins.add(name);
        AnnotationNode mixin = annotation(node.visibleAnnotations, node.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Mixin;");
        boolean pseudo = annotation(node.visibleAnnotations, node.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/Pseudo;") != null;
        List<String> targets = new ArrayList<>();
        for (Object v : values(mixin, "value")) targets.add(((Type) v).getInternalName());
        for (Object v : values(mixin, "targets")) targets.add(((String) v).replace('.', '/'));
        Object p = value(mixin, "priority");
        priority.put(node, p == null ? 1000 : (Integer) p);
        for (String target : targets) {
            if (pseudo && bytes.apply(target) == null) { problems.add("skipped @Pseudo " + node.name + ": no " + target); continue; }
            byTarget.computeIfAbsent(target, k -> new ArrayList<>()).add(node);
        }
    }

    public boolean isMixin(String internalName) { return mixins.contains(internalName); }

    /** Returns the class bytes with every mixin that targets the class applied. */
    public byte[] transform(String internalName, byte[] original) {
        List<ClassNode> list = byTarget.get(internalName);
        if (list == null) return original;
        ClassNode target = read(original);
        for (ClassNode mixin : list) {
            apply(copyFor(mixin, internalName), target, mixin.name.substring(mixin.name.lastIndexOf('/') + 1));
            applied.add(mixin.name.replace('/', '.') + " -> " + internalName.replace('/', '.'));
        }
        ClassWriter w = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
            @Override protected String getCommonSuperClass(String a, String b) { return common(a, b); }
        };
        target.accept(w);
        return w.toByteArray();
    }

    private ClassNode copyFor(ClassNode mixin, String target) {
        ClassNode copy = new ClassNode();
        mixin.accept(new ClassRemapper(copy, new SimpleRemapper(mixin.name, target)));
        return copy;
    }

    private void apply(ClassNode mixin, ClassNode target, String tag) {
        for (String i : mixin.interfaces) if (!target.interfaces.contains(i)) target.interfaces.add(i);
        for (FieldNode f : mixin.fields) {
            if (has(f.visibleAnnotations, f.invisibleAnnotations, "Shadow")) {
                if (has(f.visibleAnnotations, f.invisibleAnnotations, "Mutable"))
                    target.fields.stream().filter(t -> t.name.equals(f.name)).forEach(t -> t.access &= ~ACC_FINAL);
            } else if (target.fields.stream().noneMatch(t -> t.name.equals(f.name))) {
                target.fields.add(new FieldNode(f.access & ~ACC_FINAL, f.name, f.desc, f.signature, f.value));
            }
        }
        mixin.methods.stream().filter(m -> m.name.equals("<init>")).findFirst().ifPresent(init -> initialisers(init, target));
        for (MethodNode m : mixin.methods) {
            if (m.name.startsWith("<") || (m.access & ACC_ABSTRACT) != 0
                    || has(m.visibleAnnotations, m.invisibleAnnotations, "Shadow")) continue;
            AnnotationNode inject = annotation(m.visibleAnnotations, m.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Inject;");
            AnnotationNode modify = annotation(m.visibleAnnotations, m.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/ModifyVariable;");
            AnnotationNode redirect = annotation(m.visibleAnnotations, m.invisibleAnnotations, "Lorg/spongepowered/asm/mixin/injection/Redirect;");
            AnnotationNode a = inject != null ? inject : modify != null ? modify : redirect;
            if (a != null) m.name = "handler$" + tag + "$" + m.name.replace('$', '_');
            target.methods.add(m);
            if (a == null) continue;
            AnnotationNode point = (AnnotationNode) values(a, "at").get(0);
            String at = (String) value(point, "value");
            for (Object selector : values(a, "method")) {
                List<MethodNode> found = select(target, (String) selector);
                if (found.isEmpty()) problems.add(tag + ": no method " + selector + " in " + target.name);
                for (MethodNode t : found) {
                    if (inject != null) inject(target, t, m, at, Boolean.TRUE.equals(value(a, "cancellable")));
                    else if (modify != null) modifyArgument(target, t, m, a);
                    else redirect(target, t, m, (String) value(point, "target"));
                }
            }
        }
    }

    /** Copies the mixin constructor's field initialisers into each target constructor that calls super. */
    private void initialisers(MethodNode init, ClassNode target) {
        InsnList body = new InsnList();
        Map<LabelNode, LabelNode> labels = new HashMap<>();
        boolean started = false;
        for (AbstractInsnNode n : init.instructions) if (n instanceof LabelNode l) labels.put(l, new LabelNode());
        for (AbstractInsnNode n : init.instructions) {
            if (!started) { started = n.getOpcode() == INVOKESPECIAL && ((MethodInsnNode) n).name.equals("<init>"); continue; }
            if (n.getOpcode() == RETURN || n instanceof LineNumberNode || n instanceof FrameNode) continue;
            body.add(n.clone(labels));
        }
        if (body.size() == 0) return;
        for (MethodNode ctor : target.methods) {
            if (!ctor.name.equals("<init>")) continue;
            AbstractInsnNode superCall = superCall(target, ctor);
            if (superCall == null) continue;
            InsnList copy = new InsnList();
            Map<LabelNode, LabelNode> again = new HashMap<>();
            for (AbstractInsnNode n : body) if (n instanceof LabelNode l) again.put(l, new LabelNode());
            for (AbstractInsnNode n : body) copy.add(n.clone(again));
            ctor.instructions.insert(superCall, copy);
        }
    }

    private static AbstractInsnNode superCall(ClassNode target, MethodNode ctor) {
        int depth = 0;
        for (AbstractInsnNode n : ctor.instructions) {
            if (n.getOpcode() == NEW) depth++;
            if (n.getOpcode() == INVOKESPECIAL && ((MethodInsnNode) n).name.equals("<init>")) {
                if (depth > 0) { depth--; continue; }
                return ((MethodInsnNode) n).owner.equals(target.name) ? null : n;
            }
        }
        return null;
    }

    private static List<MethodNode> select(ClassNode target, String selector) {
        int paren = selector.indexOf('(');
        String name = paren < 0 ? selector : selector.substring(0, paren);
        String desc = paren < 0 ? null : selector.substring(paren);
        List<MethodNode> found = new ArrayList<>();
        for (MethodNode m : target.methods)
            if (m.name.equals(name) && (desc == null ? (m.access & ACC_BRIDGE) == 0 : m.desc.equals(desc))) found.add(m);
        return found;
    }

    private void inject(ClassNode owner, MethodNode target, MethodNode handler, String at, boolean cancellable) {
        Type returns = Type.getReturnType(target.desc);
        boolean returnable = returns.getSort() != Type.VOID;
        String ci = returnable ? CIR : CI;
        if (at.equals("HEAD")) {
            int local = target.maxLocals++;
            InsnList call = new InsnList();
            call.add(new TypeInsnNode(NEW, ci));
            call.add(new InsnNode(DUP));
            call.add(new LdcInsnNode(target.name));
            call.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
            call.add(new MethodInsnNode(INVOKESPECIAL, ci, "<init>", "(Ljava/lang/String;Z)V"));
            call.add(new VarInsnNode(ASTORE, local));
            callHandler(owner, target, handler, call, local);
            if (cancellable) {
                LabelNode go = new LabelNode();
                call.add(new VarInsnNode(ALOAD, local));
                call.add(new MethodInsnNode(INVOKEVIRTUAL, ci, "isCancelled", "()Z"));
                call.add(new JumpInsnNode(IFEQ, go));
                if (returnable) {
                    call.add(new VarInsnNode(ALOAD, local));
                    call.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
                    unbox(call, returns);
                }
                call.add(new InsnNode(returns.getOpcode(IRETURN)));
                call.add(go);
            }
            target.instructions.insert(call);
            return;
        }
        // Any at value other than HEAD or TAIL, INVOKE included, is handled here as RETURN, with
        // the handler placed before each return opcode, while Mixin injects at the point the value
        // names.
        List<AbstractInsnNode> exits = new ArrayList<>();
        for (AbstractInsnNode n : target.instructions) if (n.getOpcode() >= IRETURN && n.getOpcode() <= RETURN) exits.add(n);
        if (at.equals("TAIL") && !exits.isEmpty()) exits = List.of(exits.get(exits.size() - 1));
        for (AbstractInsnNode exit : exits) {
            int value = target.maxLocals;
            target.maxLocals += returns.getSize() + 1;
            int local = value + returns.getSize();
            InsnList call = new InsnList();
            if (returnable) call.add(new VarInsnNode(returns.getOpcode(ISTORE), value));
            call.add(new TypeInsnNode(NEW, ci));
            call.add(new InsnNode(DUP));
            call.add(new LdcInsnNode(target.name));
            call.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
            if (returnable) {
                call.add(new VarInsnNode(returns.getOpcode(ILOAD), value));
                box(call, returns);
                call.add(new MethodInsnNode(INVOKESPECIAL, ci, "<init>", "(Ljava/lang/String;ZLjava/lang/Object;)V"));
            } else {
                call.add(new MethodInsnNode(INVOKESPECIAL, ci, "<init>", "(Ljava/lang/String;Z)V"));
            }
            call.add(new VarInsnNode(ASTORE, local));
            callHandler(owner, target, handler, call, local);
            if (returnable) {
                call.add(new VarInsnNode(ALOAD, local));
                call.add(new MethodInsnNode(INVOKEVIRTUAL, CIR, "getReturnValue", "()Ljava/lang/Object;"));
                unbox(call, returns);
            }
            target.instructions.insertBefore(exit, call);
        }
    }

    /** Loads this (for an instance handler), as many target arguments as the handler takes, then the callback. */
    private static void callHandler(ClassNode owner, MethodNode target, MethodNode handler, InsnList call, int callback) {
        boolean staticHandler = (handler.access & ACC_STATIC) != 0;
        if (!staticHandler) call.add(new VarInsnNode(ALOAD, 0));
        Type[] args = Type.getArgumentTypes(target.desc);
        int wanted = Type.getArgumentTypes(handler.desc).length - 1;
        int slot = (target.access & ACC_STATIC) != 0 ? 0 : 1;
        for (int i = 0; i < wanted && i < args.length; i++) {
            call.add(new VarInsnNode(args[i].getOpcode(ILOAD), slot));
            slot += args[i].getSize();
        }
        call.add(new VarInsnNode(ALOAD, callback));
        call.add(invoke(owner, handler));
    }

    private static MethodInsnNode invoke(ClassNode owner, MethodNode handler) {
        int op = (handler.access & ACC_STATIC) != 0 ? INVOKESTATIC : (handler.access & ACC_PRIVATE) != 0 ? INVOKESPECIAL : INVOKEVIRTUAL;
        return new MethodInsnNode(op, owner.name, handler.name, handler.desc);
    }

    /** {@code @ModifyVariable(argsOnly = true)} at HEAD: the argument of the handler's type (by ordinal or index) is replaced. */
    private void modifyArgument(ClassNode owner, MethodNode target, MethodNode handler, AnnotationNode a) {
        Type type = Type.getArgumentTypes(handler.desc)[0];
        Object ordinal = value(a, "ordinal"), index = value(a, "index");
        int slot = (target.access & ACC_STATIC) != 0 ? 0 : 1, seen = 0, chosen = -1;
        for (Type arg : Type.getArgumentTypes(target.desc)) {
            boolean match = arg.equals(type) && (ordinal == null || seen++ == (Integer) ordinal);
            if (index != null ? slot == (Integer) index : match && chosen < 0) chosen = slot;
            slot += arg.getSize();
        }
        if (chosen < 0) { problems.add("no argument " + type + " in " + target.name); return; }
        InsnList call = new InsnList();
        if ((handler.access & ACC_STATIC) == 0) call.add(new VarInsnNode(ALOAD, 0));
        call.add(new VarInsnNode(type.getOpcode(ILOAD), chosen));
        call.add(invoke(owner, handler));
        call.add(new VarInsnNode(type.getOpcode(ISTORE), chosen));
        // The handler always runs at the very start of the method, whatever at value the
        // annotation gives, while Mixin honours the injection point.
        target.instructions.insert(call);
    }

    /**
     * {@code @Redirect} at INVOKE: each call of the target method ({@code Lowner;name(desc)}, matched by
     * name and descriptor) is replaced by a call of the handler with the receiver and the arguments.
     */
    private void redirect(ClassNode owner, MethodNode target, MethodNode handler, String invoked) {
        String name = invoked.substring(invoked.indexOf(';') + 1, invoked.indexOf('(')), desc = invoked.substring(invoked.indexOf('('));
        boolean found = false;
        for (AbstractInsnNode n : target.instructions.toArray()) {
            // Calls are matched only by name and descriptor, so a call with the same name and
            // descriptor on any other owner is redirected too, unlike Mixin, which also matches
            // the owner given in the target.
            if (!(n instanceof MethodInsnNode call) || !call.name.equals(name) || !call.desc.equals(desc)) continue;
            found = true;
            InsnList replace = new InsnList();
            if ((handler.access & ACC_STATIC) == 0) {
                Type[] args = Type.getArgumentTypes(handler.desc);
                int[] slots = new int[args.length];
                for (int i = 0; i < args.length; i++) { slots[i] = target.maxLocals; target.maxLocals += args[i].getSize(); }
                for (int i = args.length - 1; i >= 0; i--) replace.add(new VarInsnNode(args[i].getOpcode(ISTORE), slots[i]));
                replace.add(new VarInsnNode(ALOAD, 0));
                for (int i = 0; i < args.length; i++) replace.add(new VarInsnNode(args[i].getOpcode(ILOAD), slots[i]));
            }
            replace.add(invoke(owner, handler));
            Type returns = Type.getReturnType(desc);
            if (returns.getSort() >= Type.ARRAY && !returns.equals(Type.getReturnType(handler.desc)))
                replace.add(new TypeInsnNode(CHECKCAST, returns.getInternalName()));
            target.instructions.insertBefore(call, replace);
            target.instructions.remove(call);
        }
        if (!found) problems.add("no call " + invoked + " in " + target.name);
    }

    private static final Map<Integer, String[]> BOXES = Map.of(
            Type.BOOLEAN, new String[]{"java/lang/Boolean", "booleanValue"}, Type.INT, new String[]{"java/lang/Integer", "intValue"},
            Type.FLOAT, new String[]{"java/lang/Float", "floatValue"}, Type.DOUBLE, new String[]{"java/lang/Double", "doubleValue"},
            Type.LONG, new String[]{"java/lang/Long", "longValue"}, Type.BYTE, new String[]{"java/lang/Byte", "byteValue"},
            Type.SHORT, new String[]{"java/lang/Short", "shortValue"}, Type.CHAR, new String[]{"java/lang/Character", "charValue"});

    private static void box(InsnList l, Type t) {
        String[] box = BOXES.get(t.getSort());
        if (box != null) l.add(new MethodInsnNode(INVOKESTATIC, box[0], "valueOf", "(" + t.getDescriptor() + ")L" + box[0] + ";"));
    }

    private static void unbox(InsnList l, Type t) {
        String[] box = BOXES.get(t.getSort());
        if (box == null) { l.add(new TypeInsnNode(CHECKCAST, t.getInternalName())); return; }
        l.add(new TypeInsnNode(CHECKCAST, box[0]));
        l.add(new MethodInsnNode(INVOKEVIRTUAL, box[0], box[1], "()" + t.getDescriptor()));
    }

    private String common(String a, String b) {
        List<String> up = new ArrayList<>();
        for (String c = a; c != null; c = superName(c)) up.add(c);
        for (String c = b; c != null; c = superName(c)) if (up.contains(c)) return c;
        return "java/lang/Object";
    }

    private String superName(String name) {
        if (name.equals("java/lang/Object")) return null;
        byte[] b = bytes.apply(name);
        if (b == null) {
            try (var in = ClassLoader.getSystemResourceAsStream(name + ".class")) { b = in == null ? null : in.readAllBytes(); }
            catch (java.io.IOException e) { b = null; }
        }
        if (b == null) return "java/lang/Object";
        ClassReader r = new ClassReader(b);
        return (r.getAccess() & ACC_INTERFACE) != 0 ? "java/lang/Object" : r.getSuperName();
    }

    private static ClassNode read(byte[] b) {
        ClassNode node = new ClassNode();
        new ClassReader(b).accept(node, 0);
        return node;
    }

    private static boolean has(List<AnnotationNode> visible, List<AnnotationNode> invisible, String simple) {
        return annotation(visible, invisible, "Lorg/spongepowered/asm/mixin/" + simple + ";") != null;
    }

    private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, String desc) {
        for (List<AnnotationNode> list : java.util.Arrays.asList(visible, invisible))
            if (list != null) for (AnnotationNode a : list) if (a.desc.equals(desc)) return a;
        return null;
    }

    private static Object value(AnnotationNode a, String key) {
        if (a == null || a.values == null) return null;
        for (int i = 0; i < a.values.size(); i += 2) if (a.values.get(i).equals(key)) return a.values.get(i + 1);
        return null;
    }

    private static List<?> values(AnnotationNode a, String key) {
        Object v = value(a, key);
        return v == null ? List.of() : v instanceof List<?> l ? l : List.of(v);
    }
}
