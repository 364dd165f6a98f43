#!/usr/bin/env python3
"""Give named resources of an aapt 1 build the exact resource ids that the code asks for.

The app's resources keep the ids of the aapt2 build the code was first written against
(0x7f01000e for an anim, 0x7b04001b for a layout of a feature module, ...). Debian's aapt 1
cannot produce those ids: it forces `attr` to be type 0x01 ("First type is not attr!") and builds
only package 0x7f. So after aapt has run, this tool rewrites its output:

  python3 .ci/resource-ids.py <apk> <R-sources-dir> <mapping-file>...

Mapping files hold lines `<type>/<name> 0xPPTTEEEE` (`#` comments, blank lines ignored) naming a
resource that aapt built into package 0x7f (a name may also be spelled as in R, `Theme_App` for
`Theme.App`) and the id it must get. Missing mapping files are skipped; no lines: nothing changes.
  * Package 0x7f: mapped types get the type id asked, other types keep their id when free, else take
    the lowest free one; mapped entries get their index, the others fill the free indices in order.
  * Other package ids: a new package chunk (named like the app, key string pool copied from 0x7f)
    holding only the mapped entries, at exactly the ids asked.
  * The old->new id map is applied to resources.arsc (references, attributes, bag parents, keys and
    values), to every binary XML of the apk (resource map and attribute values) and to every R.java
    under <R-sources-dir> (0x7f... literals). Framework ids (0x01......) never change.
Only aapt 1 output is handled (no sparse types, no library/overlayable chunks); anything else fails.
"""
import os
import re
import struct
import sys
import tempfile
import zipfile

NO_ENTRY = 0xFFFFFFFF
REF_TYPES = (0x01, 0x02, 0x07, 0x08)  # reference, attribute, dynamic reference, dynamic attribute
APP = 0x7F


def fail(msg):
    sys.exit('resource-ids: error: ' + msg)


def hdr(d, o):
    """type, headerSize, size of the chunk at `o`, checked so that no walk can loop or overrun."""
    t, hs, size = struct.unpack_from('<HHI', d, o)
    if hs < 8 or size < hs or o + size > len(d):
        fail('corrupt chunk 0x%04x at offset %d' % (t, o))
    return t, hs, size


# ---------------------------------------------------------------- string pools
def read_pool(d, o):
    _, hs, _ = hdr(d, o)
    count, _, flags, start, _ = struct.unpack_from('<5I', d, o + 8)
    out = []
    for i in range(count):
        p = o + start + struct.unpack_from('<I', d, o + hs + 4 * i)[0]
        if flags & 0x100:  # UTF-8: utf-16 length, then byte length, each 1 or 2 bytes
            for _ in range(2):
                n = d[p]
                p += 1
                if n & 0x80:
                    n, p = ((n & 0x7F) << 8) | d[p], p + 1
            out.append(d[p:p + n].decode('utf-8', 'replace'))
        else:
            n = struct.unpack_from('<H', d, p)[0]
            p += 2
            if n & 0x8000:
                n, p = ((n & 0x7FFF) << 16) | struct.unpack_from('<H', d, p)[0], p + 2
            out.append(d[p:p + 2 * n].decode('utf-16-le', 'replace'))
    return out, bool(flags & 0x100)


def write_pool(strings, utf8):
    def len8(n):
        return bytes([n]) if n < 0x80 else bytes([0x80 | n >> 8, n & 0xFF])
    data, offs = bytearray(), []
    for s in strings:
        offs.append(len(data))
        u16 = s.encode('utf-16-le')
        if utf8:
            b = s.encode('utf-8')
            data += len8(len(u16) // 2) + len8(len(b)) + b + b'\0'
        else:
            n = len(u16) // 2
            data += struct.pack('<H', n) if n < 0x8000 else struct.pack('<HH', 0x8000 | n >> 16, n & 0xFFFF)
            data += u16 + b'\0\0'
    data += b'\0' * (-len(data) % 4)
    start = 28 + 4 * len(strings)
    return (struct.pack('<HHI5I', 0x0001, 28, start + len(data), len(strings), 0,
                        0x100 if utf8 else 0, start, 0)
            + struct.pack('<%dI' % len(offs), *offs) + bytes(data))


# ---------------------------------------------------------------- resources.arsc
class Package:
    """One ResTable_package: its header, type/key pools, typeSpec flags and type chunks."""

    def __init__(self, d, o):
        _, hs, size = hdr(d, o)
        self.header = d[o:o + hs]
        self.id = struct.unpack_from('<I', d, o + 8)[0]
        ts, _, ks, self.last_public_key = struct.unpack_from('<4I', d, o + 12 + 256)
        self.types, self.types_utf8 = read_pool(d, o + ts)
        self.keys, _ = read_pool(d, o + ks)
        self.key_pool = d[o + ks:o + ks + hdr(d, o + ks)[2]]
        self.specs = {}   # type id -> (header bytes, [flags])
        self.chunks = []  # (type id, header bytes, {entry index: entry bytes})
        p = o + ks + len(self.key_pool)
        if ts >= ks or o + ts + hdr(d, o + ts)[2] != o + ks:
            fail('package 0x%02x: unexpected string pool layout' % self.id)
        while p < o + size:
            t, chs, csz = hdr(d, p)
            tid = d[p + 8]
            if t == 0x0202:  # typeSpec
                n = struct.unpack_from('<I', d, p + 12)[0]
                self.specs[tid] = (d[p:p + chs], list(struct.unpack_from('<%dI' % n, d, p + chs)))
            elif t == 0x0201:  # type
                if d[p + 9] != 0:
                    fail('package 0x%02x: type chunk with flags 0x%02x (sparse?)' % (self.id, d[p + 9]))
                n, start = struct.unpack_from('<II', d, p + 12)
                entries = {}
                for i, off in enumerate(struct.unpack_from('<%dI' % n, d, p + chs)):
                    if off != NO_ENTRY:
                        e = p + start + off
                        esize, eflags = struct.unpack_from('<HH', d, e)
                        if eflags & 1:  # complex: ResTable_map_entry + count ResTable_map
                            length = esize + 12 * struct.unpack_from('<I', d, e + 12)[0]
                        else:  # ResTable_entry + Res_value
                            length = esize + struct.unpack_from('<H', d, e + esize)[0]
                        entries[i] = d[e:e + length]
                self.chunks.append((tid, d[p:p + chs], entries))
            else:
                fail('package 0x%02x: chunk type 0x%04x not handled' % (self.id, t))
            p += csz

    def names(self):
        """{(type name, entry name): resource id} of every entry of this package."""
        out = {}
        for tid, _, entries in self.chunks:
            for i, e in entries.items():
                key = struct.unpack_from('<I', e, 4)[0]
                out[(self.types[tid - 1], self.keys[key])] = self.id << 24 | tid << 16 | i
        return out


def remap_value(b, o, m):
    if b[o + 3] in REF_TYPES:
        struct.pack_into('<I', b, o + 4, m(struct.unpack_from('<I', b, o + 4)[0]))


def remap_entry(e, m):
    b = bytearray(e)
    esize, eflags = struct.unpack_from('<HH', b, 0)
    if eflags & 1:
        parent, count = struct.unpack_from('<II', b, 8)
        struct.pack_into('<I', b, 8, m(parent))
        for i in range(count):
            o = esize + 12 * i
            struct.pack_into('<I', b, o, m(struct.unpack_from('<I', b, o)[0]))
            remap_value(b, o + 4, m)
    else:
        remap_value(b, esize, m)
    return bytes(b)


def spec_chunk(header, tid, flags):
    h = bytearray(header)
    struct.pack_into('<HHIBBHI', h, 0, 0x0202, len(h), len(h) + 4 * len(flags), tid, h[9],
                     struct.unpack_from('<H', h, 10)[0], len(flags))
    return bytes(h) + struct.pack('<%dI' % len(flags), *flags)


def type_chunk(header, tid, count, entries):
    h = bytearray(header)
    offs, data = [], bytearray()
    for i in range(count):
        offs.append(len(data) if i in entries else NO_ENTRY)
        data += entries.get(i, b'')
    start = len(h) + 4 * count
    struct.pack_into('<HHI', h, 0, 0x0201, len(h), start + len(data))
    h[8] = tid
    struct.pack_into('<II', h, 12, count, start)
    return bytes(h) + struct.pack('<%dI' % count, *offs) + bytes(data)


def package_chunk(base, pid, type_names, body):
    """A package chunk with header copied from `base`, its key pool, and the given types and body."""
    tpool = write_pool(type_names, base.types_utf8)
    h = bytearray(base.header)
    hs = len(h)
    size = hs + len(tpool) + len(base.key_pool) + len(body)
    struct.pack_into('<HHII', h, 0, 0x0200, hs, size, pid)
    struct.pack_into('<4I', h, 12 + 256, hs, len(type_names), hs + len(tpool), base.last_public_key)
    if hs >= 288:
        struct.pack_into('<I', h, 12 + 256 + 16, 0)  # typeIdOffset
    return bytes(h) + tpool + base.key_pool + body


# ---------------------------------------------------------------- mappings and the id map
def read_mappings(paths):
    """[(where, type, name, new id)] from every existing mapping file."""
    out = []
    for path in paths:
        if not os.path.isfile(path):
            continue
        with open(path, encoding='utf-8') as f:
            for n, line in enumerate(f, 1):
                line = line.split('#', 1)[0].strip()
                if not line:
                    continue
                where = '%s:%d: %s' % (path, n, line)
                m = re.fullmatch(r'([A-Za-z0-9_]+)/(\S+)\s+0[xX]([0-9a-fA-F]{8})', line)
                if not m:
                    fail(where + ': expected "<type>/<name> 0xPPTTEEEE"')
                rid = int(m.group(3), 16)
                if rid >> 24 in (0, 1) or not rid >> 16 & 0xFF:
                    fail(where + ': id 0x%08x has no valid package or type id' % rid)
                out.append((where, m.group(1), m.group(2), rid))
    return out


def build_map(pkg, mappings):
    """Old id -> new id for every entry of `pkg` (0x7f), plus the new type ids of 0x7f."""
    names = pkg.names()
    loose = {}  # R-class spelling (dots as underscores) -> id, None when ambiguous
    for (t, n), rid in names.items():
        k = (t, n.replace('.', '_'))
        loose[k] = None if k in loose else rid
    asked = {}      # old id -> (new id, where)
    by_new = {}     # new id -> (old id, where)
    type_ids = {}   # (package, type name) -> (type id, where)
    for where, tname, name, rid in mappings:
        old = names.get((tname, name)) or loose.get((tname, name))
        if old is None:
            fail(where + ': aapt built no resource %s/%s' % (tname, name))
        if old in asked and asked[old][0] != rid:
            fail(where + ': %s/%s is also asked at 0x%08x by %s' % (tname, name, asked[old][0], asked[old][1]))
        if rid in by_new and by_new[rid][0] != old:
            fail(where + ': id 0x%08x is also asked by %s' % (rid, by_new[rid][1]))
        t = type_ids.setdefault((rid >> 24, tname), (rid >> 16 & 0xFF, where))
        if t[0] != rid >> 16 & 0xFF:
            fail(where + ': type %s is also asked at type id 0x%02x by %s' % (tname, t[0], t[1]))
        asked[old], by_new[rid] = (rid, where), (old, where)
    for (p, tname), (tid, where) in type_ids.items():
        for (p2, tname2), (tid2, where2) in type_ids.items():
            if p == p2 and tid == tid2 and tname < tname2:
                fail(where2 + ': types %s and %s both asked at 0x%02x%02x' % (tname, tname2, p, tid))
    # type ids in 0x7f: asked ones first, then unmapped types keep theirs if free, else lowest free
    want = {pkg.types.index(t) + 1: tid for (p, t), (tid, _) in type_ids.items() if p == APP}
    taken = set(want.values())
    for old in range(1, len(pkg.types) + 1):
        if old not in want and old not in taken:
            want[old] = old
            taken.add(old)
    for old in range(1, len(pkg.types) + 1):
        if old not in want:
            want[old] = min(set(range(1, len(taken) + 2)) - taken)
            taken.add(want[old])
    # entries: asked ones at their id; the others of a type fill its free indices in order
    idmap = {}
    for old_tid in sorted(pkg.specs):
        tid = want[old_tid]
        olds = sorted({old_tid << 16 | i for t, _, es in pkg.chunks if t == old_tid for i in es})
        used = {a[0] & 0xFFFF for o, a in asked.items() if o >> 16 & 0xFF == old_tid and a[0] >> 24 == APP}
        free = (i for i in range(1 << 16) if i not in used)
        for o in olds:
            idmap[APP << 24 | o] = asked[APP << 24 | o][0] if APP << 24 | o in asked \
                else APP << 24 | tid << 16 | next(free)
    attr_tid = pkg.types.index('attr') + 1 if 'attr' in pkg.types else None
    attrs = sorted(o for o in idmap if o >> 16 & 0xFF == attr_tid)
    for a, b in zip(attrs, attrs[1:]):
        if idmap[a] >= idmap[b]:
            fail('attr ids would change order (0x%08x->0x%08x, 0x%08x->0x%08x): styleables and XML '
                 'attributes rely on it' % (a, idmap[a], b, idmap[b]))
    return idmap, want


def rebuild_table(d, mappings):
    t, hs, size = hdr(d, 0)
    if t != 0x0002:
        fail('resources.arsc is not a resource table')
    pos, pool, pkgs = hs, None, []
    while pos < size:
        t, _, csz = hdr(d, pos)
        if t == 0x0001 and pool is None:
            pool = d[pos:pos + csz]
        elif t == 0x0200:
            pkgs.append(Package(d, pos))
        else:
            fail('resources.arsc: top-level chunk 0x%04x not handled' % t)
        pos += csz
    if [p.id for p in pkgs] != [APP]:
        fail('resources.arsc must hold only package 0x7f as aapt 1 writes it (already rewritten? '
             'run aapt again), found %s' % ', '.join('0x%02x' % p.id for p in pkgs))
    pkg = pkgs[0]
    idmap, want = build_map(pkg, mappings)
    unknown = set()

    def m(rid):
        if rid >> 24 != APP:
            return rid
        if rid not in idmap:
            unknown.add(rid)
        return idmap.get(rid, rid)

    # split every type chunk's entries by the package they go to, with new type ids and indices
    out = {}  # package id -> {type id: (name, spec header, {index: flags}, [(header, {index: entry})])}
    for old_tid, (spec_h, flags) in sorted(pkg.specs.items()):
        for _, th, entries in (c for c in pkg.chunks if c[0] == old_tid):
            per = {}
            for i, e in entries.items():
                new = idmap[APP << 24 | old_tid << 16 | i]
                per.setdefault((new >> 24, new >> 16 & 0xFF), {})[new & 0xFFFF] = (remap_entry(e, m), flags[i])
            if APP not in {p for p, _ in per}:
                per[(APP, want[old_tid])] = {}  # keep the type in 0x7f even when all moved away
            for (p, ntid), es in per.items():
                typ = out.setdefault(p, {}).setdefault(ntid, [pkg.types[old_tid - 1], spec_h, {}, []])
                typ[2].update((i, f) for i, (_, f) in es.items())
                if es:
                    typ[3].append((th, {i: e for i, (e, _) in es.items()}))
    chunks = []
    for p in [APP] + sorted(set(out) - {APP}):
        types = out[p]
        names = ['unused%02x' % i for i in range(1, max(types) + 1)]
        body = bytearray()
        for ntid in sorted(types):
            name, spec_h, flags, configs = types[ntid]
            names[ntid - 1] = name
            if not flags:
                continue
            count = max(flags) + 1
            body += spec_chunk(spec_h, ntid, [flags.get(i, 0) for i in range(count)])
            for th, es in configs:
                body += type_chunk(th, ntid, count, es)
        chunks.append(package_chunk(pkg, p, names, bytes(body)))
    table = struct.pack('<HHII', 0x0002, hs, hs + len(pool) + sum(map(len, chunks)), len(chunks))
    return table + d[12:hs] + pool + b''.join(chunks), idmap, m, unknown


# ---------------------------------------------------------------- binary XML, apk and R.java
def fix_xml(d, m):
    if len(d) < 8 or struct.unpack_from('<HH', d, 0) != (0x0003, 8):
        return d  # not binary XML (e.g. a raw .xml file)
    b = bytearray(d)
    pos, size = 8, hdr(d, 0)[2]
    while pos < size:
        t, chs, csz = hdr(b, pos)
        if t == 0x0180:  # resource map: attribute ids of the first strings of the pool
            for o in range(pos + chs, pos + csz, 4):
                struct.pack_into('<I', b, o, m(struct.unpack_from('<I', b, o)[0]))
        elif t == 0x0102:  # start element: attributes are ns, name, rawValue, Res_value
            start, asize, count = struct.unpack_from('<HHH', b, pos + chs + 8)
            for i in range(count):
                remap_value(b, pos + chs + start + i * asize + 12, m)
        pos += csz
    return bytes(b)


def rewrite_apk(apk, mappings):
    with zipfile.ZipFile(apk) as z:
        items = [(info, z.read(info)) for info in z.infolist()]
    arsc = [d for info, d in items if info.filename == 'resources.arsc']
    if not arsc:
        fail(apk + ' has no resources.arsc')
    table, idmap, m, unknown = rebuild_table(arsc[0], mappings)
    fd, tmp = tempfile.mkstemp(dir=os.path.dirname(os.path.abspath(apk)), suffix='.apk')
    os.close(fd)
    try:
        with zipfile.ZipFile(tmp, 'w') as z:
            for info, d in items:
                if info.filename == 'resources.arsc':
                    d = table
                elif info.filename == 'AndroidManifest.xml' or info.filename.startswith('res/'):
                    d = fix_xml(d, m)
                z.writestr(info, d)  # the ZipInfo keeps each entry's compression
        os.replace(tmp, apk)
    finally:
        if os.path.exists(tmp):
            os.remove(tmp)
    return idmap, unknown


def rewrite_r(root, idmap, unknown):
    lit = re.compile(r'(?<![0-9A-Za-z_])0[xX]7[fF][0-9a-fA-F]{6}(?![0-9A-Za-z_])')

    def sub(mo):
        old = int(mo.group(0), 16)
        if old not in idmap:
            unknown.add(old)
        return '0x%08x' % idmap[old] if old in idmap else mo.group(0)
    count = 0
    for d, _, files in os.walk(root):
        for f in files:
            if f == 'R.java':
                path = os.path.join(d, f)
                with open(path, encoding='utf-8', newline='') as fh:
                    text = fh.read()
                new = lit.sub(sub, text)
                if new != text:
                    with open(path, 'w', encoding='utf-8', newline='') as fh:
                        fh.write(new)
                count += 1
    return count


def main(argv):
    if len(argv) < 3:
        sys.exit('usage: resource-ids.py <apk> <R-sources-dir> <mapping-file>...')
    apk, rdir = argv[1], argv[2]
    mappings = read_mappings(argv[3:])
    if not mappings:
        print('resource-ids: no mapping lines, %s left as aapt wrote it' % apk)
        return
    idmap, unknown = rewrite_apk(apk, mappings)
    nr = rewrite_r(rdir, idmap, unknown)
    if unknown:
        print('resource-ids: warning: ids not built by aapt left unchanged: '
              + ' '.join('0x%08x' % i for i in sorted(unknown)[:20]), file=sys.stderr)
    fixed = {}
    for _, _, _, rid in mappings:
        fixed.setdefault(rid >> 24, set()).add(rid)
    print('resource-ids: fixed ids for %d resources (%s); %d R.java files' % (
        sum(map(len, fixed.values())),
        ', '.join('0x%02x: %d' % (p, len(fixed[p])) for p in sorted(fixed, reverse=True)), nr))


if __name__ == '__main__':
    main(sys.argv)
