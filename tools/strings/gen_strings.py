#!/usr/bin/env python3
"""Writes the six Compose resource string files (.cvr) from the tables tools/strings/*.tsv.

Run: python3 tools/strings/gen_strings.py
Each record's file, offset and size come from the accessor .kt files in shared/res. A record is
`type|key<filler>|payload` (Base64); the reader ignores the key field, so spaces there make every
text fit its fixed size. A key in a table that has no accessor yet gets one: keys between String2
and String4 go to String3_commonMain.kt (which is written whole, its records in the gaps of the
files, the rest at their ends); any other key is copied beside its neighbour in its StringN file,
with its records appended at the end of the neighbour's file family.
"""
import base64, glob, os, re, sys

HERE = os.path.dirname(os.path.abspath(__file__))
ROOT = os.path.dirname(os.path.dirname(HERE))
SRC = os.path.join(ROOT, "src/main/java")
RES = os.path.join(SRC, "de/mivano/mpd/shared/res")
OUT = os.path.join(ROOT, "src/main/assets/composeResources/de.mivano.mpd.shared.res")
S3 = os.path.join(RES, "String3_commonMain.kt")
DIR = {"en": "values-en", "de": "values"}
ITEM = re.compile(r'values(-en)?/strings_(\w+)\.commonMain\.cvr",\s*(\d+)L?,\s*(\d+)')


ERRORS = []


def fail(msg):
    sys.exit("gen_strings: " + msg)


def accessors():
    """key -> {type, kt, en: (family, offset, size), de: (...)}"""
    recs = {}
    for f in sorted(glob.glob(RES + "/*.kt")):
        cur = None
        for m in re.finditer(r'(?:String|PluralString|StringArray)Resource\(\s*(?:id\s*=\s*)?"([a-z-]+):(\w+)"|' + ITEM.pattern, open(f).read()):
            if m.group(1):
                cur = recs.setdefault(m.group(2), {"type": m.group(1), "kt": f})
            else:
                cur["en" if m.group(3) else "de"] = (m.group(4), int(m.group(5)), int(m.group(6)))
    return recs


def tables(recs):
    texts = {}
    for p in sorted(glob.glob(HERE + "/strings_*.tsv")):
        for n, line in enumerate(open(p, encoding="utf-8").read().splitlines()[1:], 2):
            if not line.strip():
                continue
            cols = line.split("\t")
            if len(cols) != 4:
                fail(f"{p}:{n}: need 4 tab-separated columns")
            key, form, de, en = cols
            if form in texts.get(key, {}):
                ERRORS.append(f"{p}:{n}: {key} {form} is given twice")
            if key not in recs and not p.endswith("strings_new.tsv"):
                print(f"gen_strings: {p}:{n}: {key} has no accessor (new keys go in strings_new.tsv), skipped")
                continue
            texts.setdefault(key, {})[form] = {"de": de.replace("\\n", "\n"), "en": en.replace("\\n", "\n")}
    return texts


def caller_args():
    """Smallest number of format arguments any direct caller passes, per key."""
    least = {}
    for p in glob.glob(SRC + "/**/*.kt", recursive=True):
        if p.startswith(RES):
            continue
        t = open(p).read()
        for m in re.finditer(r'\b(stringResource|getString|t|plural|pluralStringResource|getPluralString)\(\s*Res\.(string|plurals)\.(\w+)\s*([,)])', t):
            count, depth, i, q, last = 0, 0, m.end() - 1, None, 0
            while m.group(4) == "," and i < len(t):  # count the arguments after the resource
                c = t[i]
                if q:
                    q = None if c == q and t[i - 1] != "\\" else q
                elif c in "\"'":
                    q = c
                elif c in "([{":
                    depth += 1
                elif c in ")]}":
                    if depth == 0:
                        break
                    depth -= 1
                elif c == "," and depth == 0:
                    count, last = count + 1, i
                i += 1
            if count and not t[last + 1:i].strip():
                count -= 1  # a trailing comma
            if m.group(2) == "plurals":  # the quantity is no format argument; Texte.plural passes n itself
                count = count - 1 if m.group(1) in ("pluralStringResource", "getPluralString") or count > 1 else count
            least[m.group(3)] = min(count, least.get(m.group(3), count))
    return least


def b64(s):
    return base64.b64encode(s.encode("utf-8")).decode("ascii")


def check(key, text, nargs):
    rest = re.sub(r"%\d+\$[ds]", "", text)
    if re.search(r"%(\d+\$)?[-.,0-9]*[sdf%]", rest):
        ERRORS.append(f"{key}: use only %1$s/%1$d placeholders: {text!r}")
    used = [int(i) for i in re.findall(r"%(\d+)\$[ds]", text)]
    if used and nargs is not None and max(used) > nargs:
        ERRORS.append(f"{key}: %{max(used)}$ but a caller passes {nargs} argument(s): {text!r}")


def payload(key, typ, forms, lang, nargs, size=None):
    if not forms:  # no text yet: the key itself, cut to fit
        for n in range(len(key), -1, -1):
            body = payload(key, typ, {f: {lang: key[:n]} for f in ("", "one", "other", "1")}, lang, nargs)
            if size is None or len(typ) + len(key) + 2 + len(body) <= size:
                return body
    for f in forms.values():
        check(key, f[lang], nargs)
    if typ == "string":
        return b64(forms[""][lang])
    if typ == "plurals":
        return f'ONE:{b64(forms["one"][lang])},OTHER:{b64(forms["other"][lang])}'
    return ",".join(b64(forms[i][lang]) for i in sorted((k for k in forms if k.isdigit()), key=int))


def record(key, typ, size, body, lang):
    fill = size - len(typ) - len(key) - 2 - len(body)
    if fill < 0:
        ERRORS.append(f"{key} ({lang}): text is {-fill} bytes too long for its {size}-byte record")
    return f"{typ}|{key}{' ' * fill}|{body}".encode("ascii")


def lcp(a, b):
    return len(os.path.commonprefix([a, b]))


def place_new(recs, texts, nargs):
    """Lays out new keys: returns the String3 keys with their records and adds others beside neighbours."""
    strings = sorted(k for k, r in recs.items() if r["type"] == "string")
    s2 = max(k for k in strings if recs[k]["kt"].endswith("String2_commonMain.kt"))
    s4 = min(k for k in strings if recs[k]["kt"].endswith("String4_commonMain.kt"))
    fixed = [k for k in strings if not recs[k]["kt"] == S3]
    s3 = sorted({k for k in strings if recs[k]["kt"] == S3} | {k for k in texts if k not in recs and s2 < k < s4})
    new = sorted(k for k in texts if k not in recs and not s2 < k < s4)
    size = {(k, l): len(f"string|{k}|") + len(payload(k, "string", texts.get(k), l, nargs.get(k))) for k in s3 + new for l in DIR}
    ends = {}
    for r in recs.values():
        if r["kt"] != S3 and "en" in r:
            for l in DIR:
                fam, o, s = r[l]
                ends[fam, l] = max(ends.get((fam, l), 0), o + s + 1)

    def neighbour(k):
        prev = max((x for x in fixed if x < k), default=None)
        nxt = min((x for x in fixed if x > k), default=None)
        return prev if prev and (nxt is None or lcp(prev, k) >= lcp(nxt, k)) else nxt

    added = []
    for k in new:
        near = neighbour(k)
        fam = recs[near]["de"][0]
        items = {}
        for l in DIR:
            items[l] = (fam, ends[fam, l], size[k, l])
            ends[fam, l] += size[k, l] + 1
        added.append((recs[near]["kt"], near, k, items, near > k))
        recs[k] = {"type": "string", "kt": recs[near]["kt"], **items}
    for args in [a for a in added if a[4]] + [a for a in reversed(added) if not a[4]]:  # keeps them sorted
        add_beside(*args)

    # gaps: the holes between the other records, per family, in both languages
    holes = {}
    for fam in {f for f, _ in ends}:
        for l in DIR:
            spans = sorted((r[l][1], r[l][1] + r[l][2] + 1) for r in recs.values() if r["kt"] != S3 and "en" in r and r[l][0] == fam)
            gaps = [(a[1], b[0]) for a, b in zip(spans, spans[1:]) if b[0] > a[1]]
            holes[fam, l] = list(max(gaps, key=lambda g: g[1] - g[0])) if gaps else [0, 0]
    out = {}
    for k in s3:
        near = neighbour(k)
        fams = [recs[near]["de"][0]] + sorted(f for f, _ in holes if f != recs[near]["de"][0])
        fam = next((f for f in fams if all(holes[f, l][0] + size[k, l] + 1 <= holes[f, l][1] for l in DIR)), None)
        items = {}
        for l in DIR:
            if fam:
                items[l] = (fam, holes[fam, l][0], size[k, l])
                holes[fam, l][0] += size[k, l] + 1
            else:
                f = recs[near]["de"][0]
                items[l] = (f, ends[f, l], size[k, l])
                ends[f, l] += size[k, l] + 1
        recs[k] = out[k] = {"type": "string", "kt": S3, **items}
    return out


def kt_item(l, it, indent):
    q = 'setOf(LanguageQualifier("en"))' if l == "en" else "setOf()"
    return f'{indent}ResourceItem({q}, "${{MD}}{DIR[l]}/strings_{it[0]}.commonMain.cvr", {it[1]}, {it[2]}),'


def write_string3(s3):
    head = ("@file:OptIn(InternalResourceApi::class)\n\npackage de.mivano.mpd.shared.res\n\n"
            "import org.jetbrains.compose.resources.InternalResourceApi\n"
            "import org.jetbrains.compose.resources.LanguageQualifier\n"
            "import org.jetbrains.compose.resources.ResourceItem\n"
            "import org.jetbrains.compose.resources.StringResource\n\n"
            "// Written by tools/strings/gen_strings.py from the key tables; edit those and rerun it.\n"
            'private const val MD = "composeResources/de.mivano.mpd.shared.res/"\n')
    blocks = [f'\ninternal val Res.string.{k}: StringResource by lazy {{\n      StringResource("string:{k}", "{k}", setOf(\n'
              f'{kt_item("en", r["en"], "        ")}\n{kt_item("de", r["de"], "        ")}\n      ))\n}}\n' for k, r in sorted(s3.items())]
    coll = "".join(f'  map.put("{k}", Res.string.{k})\n' for k in sorted(s3))
    text = head + "".join(blocks) + ("\n@InternalResourceApi\ninternal fun _collectCommonMainString3Resources("
                                     f"map: MutableMap<String, StringResource>) {{\n{coll}}}\n")
    open(S3, "w").write(text)


def add_beside(path, old, new, items, before):
    """Copies old's accessor, getter and map entry in path beside old's (before or after), renamed to new."""
    def sub(line):
        def num(m):
            (fam, o, s), t, b = items["en" if m.group(1) else "de"], m.group(0), m.start()
            return t[:m.start(2) - b] + f'{fam}.commonMain.cvr", {o}' + t[m.end(3) - b:m.start(4) - b] + str(s)
        return ITEM.sub(num, re.sub(r"\b%s\b" % old, new, line))
    lines, out, i = open(path).read().split("\n"), [], 0
    while i < len(lines):
        line = lines[i]
        if re.search(r"\bval (Res\.string\.)?%s: StringResource" % old, line):
            j, depth = i, line.count("{") - line.count("}")
            if "{" not in line:
                j += 1  # getter on the next line
            while depth > 0:
                j += 1
                if not lines[j].lstrip().startswith(("//", "*", "/*")):
                    depth += lines[j].count("{") - lines[j].count("}")
            block = [sub(x) for x in lines[i:j + 1] if not x.lstrip().startswith("//")]
            k = len(out)
            while before and out[k - 1].lstrip().startswith(("*", "/*", "//", "@")):
                k -= 1  # above the neighbour's comment
            out[k:k] = block + [""] if before else []
            out += lines[i:j + 1] + ([] if before else [""] + block)
            i = j + 1
            continue
        if re.search(r'map\.put\("%s"' % old, line) and before:
            out.append(sub(line))
        out.append(line)
        if re.search(r'map\.put\("%s"' % old, line) and not before:
            out.append(sub(line))
        i += 1
    open(path, "w").write("\n".join(out))


def main():
    recs, nargs = accessors(), caller_args()
    texts = tables(recs)
    for k, forms in list(texts.items()):
        typ = recs[k]["type"] if k in recs else "string"
        if {"string": set(forms) != {""}, "plurals": set(forms) != {"one", "other"}}.get(typ, not all(f.isdigit() for f in forms)):
            ERRORS.append(f"{k}: wrong form column for a {typ} ({', '.join(sorted(forms))})")
            del texts[k]
    s3 = place_new(recs, texts, nargs)
    write_string3(s3)
    files = {}
    for k, r in recs.items():
        if "en" not in r:
            continue  # fonts, drawable
        for l in DIR:
            fam, o, s = r[l]
            files.setdefault((fam, l), []).append((o, record(k, r["type"], s, payload(k, r["type"], texts.get(k), l, nargs.get(k), s), l)))
    if ERRORS:
        fail("\n".join(sorted(set(ERRORS))))
    for (fam, l), items in sorted(files.items()):
        buf = bytearray(b" " * (max(o + len(b) for o, b in items) + 1))
        buf[:10] = b"version:0\n"
        for o, b in items:
            buf[o - 1:o + len(b) + 1] = b"\n" + b + b"\n"
        path = os.path.join(OUT, DIR[l], f"strings_{fam}.commonMain.cvr")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "wb").write(buf)
    missing = sorted(k for k in recs if recs[k]["type"] != "font" and "en" in recs[k] and k not in texts)
    print(f"gen_strings: {len(files)} files, {len(s3)} String3 keys, {len(missing)} keys without a text yet")


if __name__ == "__main__":
    main()
